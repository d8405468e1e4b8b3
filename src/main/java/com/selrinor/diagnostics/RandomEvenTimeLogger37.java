/*
 * Verbose-logs the square root of a random value in [0, 100), which gives a result in [0, 10). It
 * also debug-logs the millisecond clock on even readings.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomEvenTimeLogger37 {
    public void logRandomSqrt() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }

    public void logEvenTimestamp() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }
}
