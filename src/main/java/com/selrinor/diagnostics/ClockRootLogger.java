/*
 * Logs epoch milliseconds at info level, or the square root of a random value below 100, which
 * lies in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockRootLogger {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
