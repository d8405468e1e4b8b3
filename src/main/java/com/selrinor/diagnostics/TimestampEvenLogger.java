/*
 * Logs the millisecond clock at debug level when it is even, and at info level on every call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampEvenLogger {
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
