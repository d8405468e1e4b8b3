/*
 * Two methods run the same fixed loop, and each logs R:10 at verbose level under tag M.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class DoubleLoopSumLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int n = 0; n < 5; n++) {
            sum += n;
        }
        Log.v("M", "R:" + sum);
    }

    /**
     * Same computation as logLoopSum: 0+1+2+3+4 gives 10.
     */
    public void logLoopTotal() {
        int total = 0;
        for (int n = 0; n < 5; n++) {
            total += n;
        }
        Log.v("M", "R:" + total);
    }
}
