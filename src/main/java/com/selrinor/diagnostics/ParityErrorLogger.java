/*
 * Error-logs a caught exception when Math.random() exceeds 0.5, and debug-logs the millisecond
 * time only when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityErrorLogger {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    /**
     * For example, a time ending in 4 is logged and one ending in 7 is not.
     */
    public void logParityTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }
}
