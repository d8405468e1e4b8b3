/*
 * Logs the error "E" when a random draw in [0, 1) is above 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureProbeLogger {
    public void logRandomFailure() {
        try {
            double r = Math.random();
            if (r > 0.5) {
                // The throw and catch stay within this method, so no exception escapes.
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
