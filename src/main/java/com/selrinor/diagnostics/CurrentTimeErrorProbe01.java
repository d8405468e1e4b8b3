/*
 * Logs the current epoch milliseconds, and separately logs a caught exception on roughly half of
 * calls.
 */
package com.selrinor.diagnostics;

public class CurrentTimeErrorProbe01 {
    public void logCurrentTime() {
        android.util.Log.i("S", "" + System.currentTimeMillis());
    }
    public void logRandomError() {
        try {
            // A draw of 0.7 throws and is logged; 0.5 or below logs nothing.
            if (Math.random() > 0.5) { throw new Exception("E"); }
        } catch (Exception e) {
            android.util.Log.e("E", e.getMessage());
        }
    }
}
