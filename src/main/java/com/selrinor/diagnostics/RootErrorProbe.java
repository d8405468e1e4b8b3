/*
 * Verbose-logs a random square root below 10, and on about half the calls error-logs message E
 * from a caught exception.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootErrorProbe {
    public void logRandomRoot() {
        double r = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(r));
    }

    public void logRandomError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
