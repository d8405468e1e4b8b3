package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

/**
 * Generates a random UUID and debug-logs ID. Its 36-character string always passes the length
 * check.
 */
public class UuidCheckLogger8 {
    public void logRandomUuid() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
