package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

/**
 * Two stateless methods: one creates a random UUID and debug-logs ID, and the other debug-logs
 * V1:t only when the current millisecond time is even.
 */
public class UuidAndEvenTimeLogger {
    public void logRandomUuid() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
    public void logEvenTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }
}
