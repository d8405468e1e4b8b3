/*
 * Logs the current time in milliseconds at debug level when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenClockSoloLogger {
    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }
}
