/*
 * Two independent methods: one logs a fixed loop sum, the other logs the root of a random number
 * below 100.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopRootEchoLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logRandomRoot() {
        double val = Math.random() * 100;
        // For example, val = 25 logs "R:5.0".
        Log.v("D", "R:" + Math.sqrt(val));
    }
}
