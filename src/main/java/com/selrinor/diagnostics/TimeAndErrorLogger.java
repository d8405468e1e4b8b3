/*
 * Logs epoch milliseconds only when they are even, and on about half of calls throws, catches and
 * error-logs an exception with message E.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeAndErrorLogger {
    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }

    public void throwAndLogError() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) { Log.e("E", e.getMessage()); }
    }
}
