/*
 * Two independent methods: one logs the epoch time, the other logs the error "E" when a random
 * draw exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampFailureLogger {
    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", "" + now);
    }

    public void logRandomFailure() {
        try {
            double r = Math.random();
            if (r > 0.5) {
                // The exception is caught right away, and its message "E" is logged.
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
