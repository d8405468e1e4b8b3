/*
 * Logs the square root of a random value in [0, 100), and the fixed sum of 0 through 4, R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SqrtAndLoopSumLogger {
    public void logRandomRoot() {
        double root = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + root);
    }

    public void sumIndices() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
