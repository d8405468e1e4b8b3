/*
 * Stateless helpers: one logs the loop sum 0+1+2+3+4, the other logs the clock only on even
 * milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumAndEvenTimeDumper {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        // The loop covers i = 0..4, so this logs "R:10" at verbose level.
        Log.v("M", "R:" + sum);
    }

    public void logEvenTimestamp() {
        long v = System.currentTimeMillis();
        if (v % 2 == 0) {
            Log.d("T", "V1:" + v);
        }
    }
}
