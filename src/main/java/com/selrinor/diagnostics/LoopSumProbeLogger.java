/*
 * Accumulates 0+1+2+3+4 and writes the total, 10, to the verbose log.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumProbeLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
