/*
 * Logs ID at debug level after checking that a new UUID string, which has 36 characters, is
 * non-empty, or logs epoch milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndClockLogger {
    public void logUuidPresence() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
