/*
 * Logs the clock two ways: at debug level only when the millisecond value is even, and
 * unconditionally at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityAndLogger {
    public TimeParityAndLogger() {
    }

    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }

    /**
     * Reads the clock separately from logEvenTimestamp, so the two logs can show different values.
     */
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
