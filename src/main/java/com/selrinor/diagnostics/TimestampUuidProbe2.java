/*
 * Logs an epoch-millisecond reading at debug level only when it is even, and separately creates a
 * random UUID and logs a fixed message; the UUID's value is not logged.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class TimestampUuidProbe2 {

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }

    public void logRandomUuid() {
        UUID uuid = UUID.randomUUID();
        if (uuid.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }
}
