/*
 * Verbose-logs R:10, the sum of indices 0 to 4, computed afresh on every call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumTracer2 {
    public void logLoopSum() {
        int sum = 0;
        for (int i=0;i<5;i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
