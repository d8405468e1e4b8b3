/*
 * Logs epoch milliseconds only when they are even, or a random square root in [0, 10) at verbose
 * level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityRootLogger {
    public void logTimeParity() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
