/*
 * logLoopSum logs the fixed loop sum R:10, and simulateError logs error E whenever a random draw
 * exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumErrorLogger {
    public void logLoopSum() {
        int total = 0; for (int i = 0; i < 5; i++) total += i; Log.v("M", "R:" + total);
    }

    public void simulateError() {
        try { if (Math.random() > 0.5) throw new Exception("E"); } catch (Exception e) { Log.e("E", e.getMessage()); }
    }
}
