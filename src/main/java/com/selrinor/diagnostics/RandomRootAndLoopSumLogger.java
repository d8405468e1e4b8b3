/*
 * Logs the square root of a random value in [0, 100), which lands in [0, 10), and logs the fixed
 * sum 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootAndLoopSumLogger {
    public void logRandomRoot() {
        double rnd = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + rnd);
    }

    public void logLoopSum() {
        int s = 0;
        for (int i = 0; i < 5; i++) {
            s += i;
        }
        Log.v("M", "R:" + s);
    }
}
