/*
 * Logs the loop total 0+1+2+3+4 = 10 at verbose level and, independently, logs an exception that
 * is randomly thrown and caught.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopFailureLogger {
    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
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
