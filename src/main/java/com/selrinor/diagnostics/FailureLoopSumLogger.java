/*
 * Logs a caught exception when Math.random returns more than 0.5, and separately logs R:10, the
 * sum of 0 through 4.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureLoopSumLogger {
    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }
}
