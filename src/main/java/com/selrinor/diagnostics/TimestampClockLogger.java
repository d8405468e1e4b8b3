/*
 * Logs the current time in epoch milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampClockLogger {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
