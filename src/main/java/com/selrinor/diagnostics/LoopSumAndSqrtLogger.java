/*
 * Logs the fixed sum 0+1+2+3+4 = 10, and the square root of a random value in [0, 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumAndSqrtLogger {
    public void sumIndices() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logRandomRoot() {
        // The root lies in [0, 10); e.g. random 0.25 gives sqrt(25) = 5.0, logged as R:5.0.
        double root = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + root);
    }
}
