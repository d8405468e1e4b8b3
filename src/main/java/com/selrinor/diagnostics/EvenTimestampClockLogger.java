/*
 * Reads the millisecond clock. One method logs the value only when it is even, and the other logs
 * it on every call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimestampClockLogger {
    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }

    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
