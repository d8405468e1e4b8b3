/*
 * Debug-logs the current epoch milliseconds under tag T, but only when that reading is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockLogProbe {
    public void logEvenClock() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }
}
