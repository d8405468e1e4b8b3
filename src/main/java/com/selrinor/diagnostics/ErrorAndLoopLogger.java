/*
 * Holds two copies of a random throw-and-catch that logs message E at error level, and two copies
 * of a loop summing 0 through 4.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorAndLoopLogger {
    public void logCaughtError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
    public void sumLoop() {
        int sum = 0;
        // Adds 0+1+2+3+4, so the verbose log always reads R:10.
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
    public void simulateError() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
    public void logLoopSum() {
        int count = 0;
        // Same sum as sumLoop, so this also logs R:10.
        for (int i = 0; i < 5; i++) {
            count += i;
        }
        Log.v("M", "R:" + count);
    }
}
