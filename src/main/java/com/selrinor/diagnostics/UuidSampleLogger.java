package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

/**
 * Debug-logs ID after building a random UUID string, whose length test always succeeds.
 */
public class UuidSampleLogger {
    public void logRandomUuid() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
