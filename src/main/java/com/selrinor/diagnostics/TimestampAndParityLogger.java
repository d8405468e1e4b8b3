/*
 * Logs the current millisecond time every time, and in a second method logs a separately read time
 * only when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampAndParityLogger {
    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", "" + now);
    }

    public void logParityTimestamp() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }
}
