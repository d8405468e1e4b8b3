/*
 * Logs the current millisecond time at debug level, but only when the value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenClockOnlyLogger {
    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }
}
