/*
 * Two independent methods. One verbose-logs the loop sum "R:10". The other debug-logs the clock
 * only when the millisecond value is even, e.g. 1000 but not 1001.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumAndEvenTimestampLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logEvenTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis % 2 == 0) {
            Log.d("T", "V1:" + currentTimeMillis);
        }
    }
}
