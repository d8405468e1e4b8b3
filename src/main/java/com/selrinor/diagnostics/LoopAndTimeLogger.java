/*
 * Verbose-logs the loop sum 0+1+2+3+4 = 10, and debug-logs the current epoch milliseconds only
 * when they are even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopAndTimeLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
