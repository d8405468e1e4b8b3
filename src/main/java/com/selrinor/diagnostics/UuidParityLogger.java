/*
 * Logs "ID" on every call after making a 36-character UUID string, and logs the clock only on even
 * milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidParityLogger {
    public void logUuidCheck() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logTimeParity() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }

}
