/*
 * Logs the fixed loop sum "R:10", and the square root of a random number in [0, 100), which falls
 * in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumRootLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logRandomRoot() {
        double val = Math.random() * 100;
        double root = Math.sqrt(val);
        Log.v("D", "R:" + root);
    }


}
