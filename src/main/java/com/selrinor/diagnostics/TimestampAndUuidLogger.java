/*
 * Logs the current epoch milliseconds at info level, and a fixed marker after generating a random
 * UUID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class TimestampAndUuidLogger {
    public void logTimestamp() {
        long timestamp = System.currentTimeMillis();
        Log.i("S", "" + timestamp);
    }

    public void logUuidPresence() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }
}
