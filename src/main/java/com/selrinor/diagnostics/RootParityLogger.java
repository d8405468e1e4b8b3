/*
 * Logs a random square root in [0, 10) verbosely, or epoch milliseconds only when they are even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootParityLogger {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
    public void logTimeParity() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
