/*
 * Holds a random-failure logger, which throws, catches and logs an exception about half the time,
 * and a logger for the fixed loop sum of 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomFailureLoopLogger {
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
