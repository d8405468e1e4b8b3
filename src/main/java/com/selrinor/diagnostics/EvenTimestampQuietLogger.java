/*
 * Logs the current millisecond timestamp at debug level, but only when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimestampQuietLogger {
    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
