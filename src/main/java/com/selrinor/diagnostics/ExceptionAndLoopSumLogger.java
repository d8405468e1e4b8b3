/*
 * Stateless helpers: one logs a caught exception on about half of calls, the other logs the sum of
 * 0 through 4.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionAndLoopSumLogger {
    public void logCaughtException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        // Logs "R:10" because 0+1+2+3+4 = 10.
        Log.v("M", "R:" + sum);
    }
}
