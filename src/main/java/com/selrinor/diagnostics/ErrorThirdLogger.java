/*
 * An exception is thrown when Math.random exceeds 0.5, caught in the same method, and its message
 * is logged at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorThirdLogger {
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
