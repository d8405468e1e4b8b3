/*
 * Throws an Exception with message E when Math.random() exceeds 0.5, then catches it and logs E at
 * error level under tag E.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionOnlyLogger {
    public ExceptionOnlyLogger() {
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
