/*
 * Logs the sum of 0 through 4, and separately the square root of a random value in [0, 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopRootLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logRandomRoot() {
        double val = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(val));
    }
}
