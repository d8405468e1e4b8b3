/*
 * Two stateless loggers. One verbose-logs the sum 0+1+2+3+4 = 10. The other info-logs the current
 * epoch milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumAndElapsedTimeLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        Log.i("S", "" + currentTimeMillis);
    }
}
