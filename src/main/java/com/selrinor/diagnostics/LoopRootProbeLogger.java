/*
 * Two independent methods: one logs the loop sum "R:10", the other logs a random square root below
 * 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopRootProbeLogger {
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
