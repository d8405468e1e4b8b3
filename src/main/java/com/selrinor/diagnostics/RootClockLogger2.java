/*
 * Two independent methods: one logs a random square root below 10, the other logs the epoch time.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootClockLogger2 {
    public void logRandomRoot() {
        double val = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(val));
    }

    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", "" + now);
    }
}
