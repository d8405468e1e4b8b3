/*
 * Error-logs a caught exception when Math.random() exceeds 0.5, and debug-logs the current
 * millisecond time only when that time is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureParityLogger {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logParityTimestamp() {
        long t = System.currentTimeMillis();
        // For example, t = 1001 skips logging and t = 1002 logs.
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }
}
