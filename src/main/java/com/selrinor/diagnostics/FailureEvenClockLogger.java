/*
 * Two independent methods: one logs an error when a random draw exceeds 0.5, the other logs even
 * timestamps.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureEvenClockLogger {
    public void logRandomFailure() {
        try {
            double r = Math.random();
            if (r > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }

    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            // Odd values such as 1001 give a remainder of 1 and are not logged.
            Log.d("T", "V1:" + now);
        }
    }
}
