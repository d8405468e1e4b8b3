/*
 * Debug-logs the current millisecond time when it is even, and verbose-logs the square root of a
 * random value.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityRootLogger2 {
    public void logParityTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }

    /**
     * A value in [0, 100) has a root in [0, 10); for example 49 gives 7.
     */
    public void logRandomRoot() {
        double v = Math.random() * 100;
        double r = Math.sqrt(v);
        Log.v("D", "R:" + r);
    }
}
