/*
 * On roughly half of calls, an exception is thrown, caught at once, and its message E is logged as
 * an error.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorSecondLogger {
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
