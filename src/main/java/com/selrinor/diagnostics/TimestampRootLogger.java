/*
 * Two independent methods: one logs the epoch time, the other logs a random square root in [0,
 * 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampRootLogger {
    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", "" + now);
    }

    public void logRandomRoot() {
        double val = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(val));
    }
}
