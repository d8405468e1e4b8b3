/*
 * Logs the current millisecond time at debug level, only when that value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenClockEchoLogger {
    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }
}
