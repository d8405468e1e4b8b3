/*
 * Draws a random number and logs an error "E" when it exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureCheckLogger {
    public void logRandomFailure() {
        try {
            double r = Math.random();
            if (r > 0.5) {
                // The exception is caught a few lines below, so callers never see it.
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
