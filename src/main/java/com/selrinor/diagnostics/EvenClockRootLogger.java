/*
 * Two independent methods: one logs even timestamps, the other logs the square root of a random
 * number.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenClockRootLogger {
    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }

    public void logRandomRoot() {
        // The value lies in [0, 100), so the logged root lies in [0, 10).
        double val = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(val));
    }
}
