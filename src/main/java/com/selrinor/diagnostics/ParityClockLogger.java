/*
 * Logs epoch milliseconds at debug level only when the value is even, as with 1000.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityClockLogger {
    public void logTimeParity() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
