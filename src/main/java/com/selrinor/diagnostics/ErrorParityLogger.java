/*
 * Logs a caught exception's message on about half of calls, or logs the epoch millisecond time
 * only when it is even, such as 1000.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorParityLogger {
    public void logCaughtError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
    public void logTimeParity() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
