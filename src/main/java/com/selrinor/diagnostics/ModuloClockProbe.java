/*
 * Debug-logs the current epoch milliseconds only when the reading is divisible by two. Odd
 * readings log nothing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ModuloClockProbe {
    public void logEvenClock() {
        long stamp = System.currentTimeMillis();
        if (stamp % 2 == 0) {
            Log.d("T", "V1:" + stamp);
        }
    }
}
