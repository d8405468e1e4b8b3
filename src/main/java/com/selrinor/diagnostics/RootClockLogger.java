/*
 * Logs a random square root in [0, 10) verbosely, or epoch milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootClockLogger {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
