/*
 * Logs the clock only on even values, e.g. V1:1000, and the constant loop total 10 as R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeAndLoopLoggerTwo {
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
