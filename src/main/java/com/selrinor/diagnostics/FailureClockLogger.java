/*
 * Two independent methods: one logs an error on roughly half its calls, the other logs the epoch
 * time.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureClockLogger {
    public void logRandomFailure() {
        try {
            double r = Math.random();
            // Math.random gives [0, 1), so only values above 0.5 reach the throw.
            if (r > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }

    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", "" + now);
    }
}
