/*
 * Holds two independent methods. One logs current epoch milliseconds. The other sums 0 through 4
 * and logs R:10 at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockAndLoopProbe {
    public void logClockMillis() {
        long instant = System.currentTimeMillis();
        Log.i("S", "" + instant);
    }

    public void logLoopSum() {
        int acc = 0;
        for (int i = 0; i < 5; i++) {
            acc += i;
        }
        Log.v("M", "R:" + acc);
    }
}
