/*
 * Debug-logs epoch milliseconds only when they are even, and verbose-logs the loop sum 0+1+2+3+4,
 * which is R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeAndLoopLogger {
    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }

    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }
}
