/*
 * Sums the integers 0 to 4 and logs R:10 at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumLogger17 {
    public void logLoopSum() {
        int s = 0;
        for (int i = 0; i < 5; i++) {
            s += i;
        }
        Log.v("M", "R:" + s);
    }
}
