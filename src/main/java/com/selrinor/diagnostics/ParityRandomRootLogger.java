/*
 * Debug-logs the millisecond time when even, and verbose-logs the square root of a random value in
 * [0, 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityRandomRootLogger {
    public void logParityTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }
    /**
     * The square root of a value in [0, 100) falls in [0, 10); 25 gives 5.
     */
    public void logRandomRoot() {
        double v = Math.random() * 100;
        double r = Math.sqrt(v);
        Log.v("D", "R:" + r);
    }
}
