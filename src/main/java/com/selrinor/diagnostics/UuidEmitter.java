package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

/**
 * Creates a random UUID and writes the fixed debug message ID, never the UUID value itself.
 */
public class UuidEmitter {
    public void logRandomUuid() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
