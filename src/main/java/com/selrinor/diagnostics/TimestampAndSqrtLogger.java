/*
 * Logs the current epoch milliseconds at info level and the square root of a random value in [0,
 * 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampAndSqrtLogger {
    public void logTimestamp() {
        long timestamp = System.currentTimeMillis();
        Log.i("S", "" + timestamp);
    }

    public void logRandomRoot() {
        double root = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + root);
    }
}
