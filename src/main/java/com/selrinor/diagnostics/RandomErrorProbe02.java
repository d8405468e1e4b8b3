package com.selrinor.diagnostics;

/**
 * Two methods each log a caught exception when their own random draw exceeds 0.5.
 */
public class RandomErrorProbe02 {
    public void logRandomError() {
        try {
            // The exception is caught here, so it never reaches the caller.
            if (Math.random() > 0.5) { throw new Exception("E"); }
        } catch (Exception e) {
            android.util.Log.e("E", e.getMessage());
        }
    }
    public void logRandomErrorAgain() {
        try {
            // Draws separately from the first method, so one call can log while the other does
            // not.
            if (Math.random() > 0.5) { throw new Exception("E"); }
        } catch (Exception e) {
            android.util.Log.e("E", e.getMessage());
        }
    }
}
