/*
 * Logs the square root of a random value in [0, 100), so in [0, 10), and the time on even
 * milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootAndParityLogger {
    public void logRandomRoot() {
        double root = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + root);
    }

    public void logParityTimestamp() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }
}
