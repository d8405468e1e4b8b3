/*
 * On about half of calls, when Math.random() is above 0.5, an Exception is thrown, caught and its
 * message E logged at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionProbeLogger {
    public ExceptionProbeLogger() {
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
