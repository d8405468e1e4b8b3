/*
 * Throws an exception when a random draw exceeds 0.5, catches it at once, and logs its message at
 * error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionLogger6 {
    public void logCaughtException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
