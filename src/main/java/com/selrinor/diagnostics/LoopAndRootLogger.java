package com.selrinor.diagnostics;

import android.util.Log;

/**
 * Verbose-logs the fixed loop sum R:10 and, as a separate call, the square root of a random value
 * in [0, 100).
 */
public class LoopAndRootLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i=0;i<5;i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
    public void logRandomRoot() { Log.v("D", "R:" + Math.sqrt(Math.random() * 100)); }
}
