/*
 * Two identical methods each throw an Exception with message E when Math.random() exceeds 0.5,
 * roughly half of calls, then catch it at once and log that message at error level under tag E.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class DoubleExceptionLogger {
    public DoubleExceptionLogger() {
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

    public void logCaughtFailureRepeat() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
