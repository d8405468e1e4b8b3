/*
 * Logs the current epoch milliseconds at info level. It also logs the square root of a random
 * value in [0, 100), which lies in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampRootProbe {
    public void logTimestamp() {
        final long timestamp = System.currentTimeMillis();
        Log.i("S", timestamp + "");
    }

    public void logRandomRoot() {
        double random = Math.random();
        double value = random * 100.0;
        double root = Math.sqrt(value);
        Log.v("D", "R:" + root);
    }
}
