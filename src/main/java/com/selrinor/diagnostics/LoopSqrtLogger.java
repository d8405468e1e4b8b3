/*
 * Logs either R:10, the sum of 0 through 4, or the square root of a random input in [0, 100); e.g.
 * an input of 49 logs R:7.0.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSqrtLogger {
    public LoopSqrtLogger() {
    }

    public void logLoopTotal() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logRandomRoot() {
        double inputValue = Math.random() * 100;
        double root = Math.sqrt(inputValue);
        Log.v("D", "R:" + root);
    }
}
