/*
 * Two independent loggers. One debug-logs the clock only on even milliseconds. The other makes a
 * random UUID and logs a fixed marker.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class EvenTimestampAndRandomIdLogger {
    public void logEvenTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis % 2 == 0) {
            Log.d("T", "V1:" + currentTimeMillis);
        }
    }

    public void logRandomId() {
        String token = UUID.randomUUID().toString();
        // A UUID string is always 36 characters, so this check passes on each call.
        if (token.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
