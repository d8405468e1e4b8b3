/*
 * Two independent methods with no shared state: one logs the clock on even milliseconds, the other
 * logs an error on about half its calls.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenClockFailureLogger {
    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }

    public void logRandomFailure() {
        try {
            double r = Math.random();
            // For example, r = 0.7 throws, and the catch below logs "E".
            if (r > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
