/*
 * Throws an Exception carrying E only when Math.random() exceeds 0.5; the catch logs that message
 * at error level, so nothing propagates to the caller.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionRandomLogger {
    public ExceptionRandomLogger() {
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
