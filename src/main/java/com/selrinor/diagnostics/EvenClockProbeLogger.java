/*
 * Writes the epoch milliseconds to the debug log when they are even and skips odd values.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenClockProbeLogger {
    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }
}
