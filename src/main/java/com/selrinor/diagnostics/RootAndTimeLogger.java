/*
 * Logs the square root of a random value below 100, and logs epoch milliseconds only when they are
 * even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootAndTimeLogger {
    public void logRandomRoot() {
        double value = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(value));
    }

    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
