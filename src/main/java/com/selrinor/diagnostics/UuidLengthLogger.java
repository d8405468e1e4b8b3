package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

/**
 * Checks that a new random UUID string is non-empty, which the 36-character form always is, then
 * debug-logs ID.
 */
public class UuidLengthLogger {
    public void logRandomUuid() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
