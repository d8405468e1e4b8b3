/*
 * Two stateless loggers. One info-logs the clock on every call. The other debug-logs it only on
 * even milliseconds. Each reads the clock on its own, so their values can differ.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampAndEvenTimestampLogger {
    public void logTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        Log.i("S", "" + currentTimeMillis);
    }

    public void logEvenTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis % 2 == 0) {
            Log.d("T", "V1:" + currentTimeMillis);
        }
    }
}
