/*
 * About half of calls raise and immediately catch an exception, and each caught one logs E at
 * error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorOnlyLogger {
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
