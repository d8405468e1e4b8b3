/*
 * Holds two independent methods. One writes the wall-clock time in milliseconds. The other adds
 * 0+1+2+3+4 and verbose-logs R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockAndSumProbe {
    public void logClockMillis() {
        long now = System.currentTimeMillis();
        Log.i("S", "" + now);
    }

    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
