/*
 * Logs the current millisecond time, and in a second method logs a fresh reading only when it is
 * even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampReporter {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logParityTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) Log.d("T", "V1:" + t);
    }
}
