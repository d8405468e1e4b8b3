/*
 * Holds two unrelated methods: one randomly throws, catches and logs an exception, and the other
 * logs a loop total that is always 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureLoopPairLogger {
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
