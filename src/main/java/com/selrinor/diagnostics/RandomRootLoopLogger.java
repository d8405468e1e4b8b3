/*
 * Logs the square root of a random number below 100, and separately logs the fixed loop sum of 0
 * through 4, which is 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLoopLogger {
    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }

    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }
}
