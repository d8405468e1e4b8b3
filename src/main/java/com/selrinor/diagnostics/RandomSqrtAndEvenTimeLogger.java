/*
 * Stateless helpers: one logs the clock only when it is even, the other logs the square root of a
 * random value below 100.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomSqrtAndEvenTimeLogger {
    public void logEvenTimestamp() {
        long v = System.currentTimeMillis();
        if (v % 2 == 0) {
            Log.d("T", "V1:" + v);
        }
    }

    public void logRandomSqrt() {
        double r = Math.random() * 100;
        // Math.random() * 100 is in [0, 100), so the logged root is in [0, 10).
        Log.v("D", "R:" + Math.sqrt(r));
    }
}
