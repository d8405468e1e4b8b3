/*
 * Logs the current epoch milliseconds only when they are even, so 1000 is logged but 1001 is not.
 * It also logs the square root of a random value in [0, 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeRootAltProbe {
    public void logEvenTime() {
        final long currentTime = System.currentTimeMillis();
        if ((currentTime % 2) == 0L) {
            Log.d("T", "V1:" + currentTime);
        }
    }

    public void logRandomRoot() {
        double random = Math.random();
        double value = random * 100.0;
        double root = Math.sqrt(value);
        Log.v("D", "R:" + root);
    }
}
