/*
 * Two independent methods: one logs the sum of 0 through 4, the other logs the error "E" when a
 * random draw exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumFailureLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logRandomFailure() {
        try {
            double r = Math.random();
            if (r > 0.5) {
                // The catch below handles this exception, so the method returns normally.
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
