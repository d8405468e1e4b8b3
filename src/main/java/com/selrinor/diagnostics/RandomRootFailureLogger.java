/*
 * Logs the square root of a random value in [0, 100), and separately logs a caught exception on
 * about half of calls.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootFailureLogger {
    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }

    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
