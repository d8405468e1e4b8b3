/*
 * Logs a random square root in [0, 10) at verbose level and the epoch milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootAndTimestampProbe {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100.0));
    }
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
