/*
 * Combines a coin-flip failure, caught and logged at error level, with a verbose log of the sum
 * 0+1+2+3+4, which is always 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureLoopMixLogger {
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
