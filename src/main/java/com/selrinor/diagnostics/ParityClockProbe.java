/*
 * Reads the clock in milliseconds and debug-logs V1 with the value, but only when the value is
 * even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityClockProbe {
    public void logEvenClock() {
        long stamp = System.currentTimeMillis();
        if (stamp % 2 == 0) {
            Log.d("T", "V1:" + stamp);
        }
    }
}
