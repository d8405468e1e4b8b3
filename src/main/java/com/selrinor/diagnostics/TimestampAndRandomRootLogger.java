/*
 * Logs the current millisecond time, and logs the square root of a random value in [0, 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampAndRandomRootLogger {
    public void logTimestamp() {
        long ts = System.currentTimeMillis();
        Log.i("S", "" + ts);
    }

    public void logRandomRoot() {
        double rnd = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + rnd);
    }
}
