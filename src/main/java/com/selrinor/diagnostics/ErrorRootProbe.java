/*
 * On about half the calls, error-logs a caught exception; separately verbose-logs the square root
 * of a random value below 100, for example 49 gives R:7.0.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorRootProbe {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logRandomRoot() {
        double r = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(r));
    }
}
