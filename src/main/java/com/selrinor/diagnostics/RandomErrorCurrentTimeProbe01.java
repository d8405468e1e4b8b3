/*
 * Logs a caught exception on roughly half of calls, and separately logs the current epoch
 * milliseconds.
 */
package com.selrinor.diagnostics;

public class RandomErrorCurrentTimeProbe01 {
    public void logRandomError() {
        try {
            // The exception is caught here, so it never reaches the caller.
            if (Math.random() > 0.5) { throw new Exception("E"); }
        } catch (Exception e) {
            android.util.Log.e("E", e.getMessage());
        }
    }
    public void logCurrentTime() {
        android.util.Log.i("S", "" + System.currentTimeMillis());
    }
}
