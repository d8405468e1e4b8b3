/*
 * When Math.random() exceeds 0.5, an Exception with message E is thrown and caught locally, and E
 * is logged at error level under tag E.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionSimpleLogger {
    public ExceptionSimpleLogger() {
    }

    public void logCaughtFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
