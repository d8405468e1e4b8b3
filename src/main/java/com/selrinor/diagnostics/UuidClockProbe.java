/*
 * Generates a random UUID and logs a fixed debug message without its value, and separately logs
 * the epoch-millisecond clock at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidClockProbe {

    public void logRandomUuid() {
        UUID uuid = UUID.randomUUID();
        if (uuid.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logCurrentTime() {
        long time = System.currentTimeMillis();
        Log.i("S", "" + time);
    }
}
