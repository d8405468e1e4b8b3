/*
 * Logs the current millisecond time, and logs the square root of a random value in [0, 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampAndRandomRootLogger2 {
    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", "" + now);
    }

    public void logRandomRoot() {
        double sqrtVal = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + sqrtVal);
    }
}
