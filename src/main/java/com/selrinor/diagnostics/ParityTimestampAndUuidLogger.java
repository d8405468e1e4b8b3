/*
 * Logs the current time only on even milliseconds, and logs a fixed marker after generating a
 * random UUID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class ParityTimestampAndUuidLogger {
    public void logParityTimestamp() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }

    public void logUuidPresence() {
        UUID id = UUID.randomUUID();
        // UUID strings have 36 characters, so this always holds.
        if (id.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }
}
