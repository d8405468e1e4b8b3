/*
 * Randomly throws, on roughly half of calls, an exception that is caught at once and logged at
 * error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class CaughtErrorLogger {
    public void logCaughtError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
