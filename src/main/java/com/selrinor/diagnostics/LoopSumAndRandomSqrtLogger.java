/*
 * Logs the fixed loop sum of 10, and logs the square root of a random value below 100.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumAndRandomSqrtLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logRandomSqrt() {
        // The result lies in [0,10), because its input lies in [0,100).
        double result = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + result);
    }
}
