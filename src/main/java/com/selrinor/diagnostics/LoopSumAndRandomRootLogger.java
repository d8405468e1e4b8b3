/*
 * Logs the fixed loop sum as "R:10", and separately logs the square root of a random value in [0,
 * 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumAndRandomRootLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logRandomRoot() {
        double root = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + root);
    }
}
