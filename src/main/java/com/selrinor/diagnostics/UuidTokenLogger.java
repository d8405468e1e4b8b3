package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

/**
 * Generates a random UUID, tests that its string has a non-zero length, and debug-logs the
 * constant ID.
 */
public class UuidTokenLogger {
    public void logRandomUuid() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
