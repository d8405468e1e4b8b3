/*
 * Logs a loop sum that is always the same, and separately logs a caught exception on roughly half
 * of calls.
 */
package com.selrinor.diagnostics;

public class LoopSumRandomErrorProbe01 {
    public void logLoopSum() {
        int s = 0; for (int i = 0; i < 5; i++) s += i;
        android.util.Log.v("M", "R:" + s);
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
