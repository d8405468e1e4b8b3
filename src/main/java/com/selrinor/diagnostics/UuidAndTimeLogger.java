/*
 * Logs the fixed text ID after generating a random UUID, and logs the current epoch-millisecond
 * time at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndTimeLogger {
    public void logRandomUuid() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logCurrentTime() {
        long currentTimestamp = System.currentTimeMillis();
        Log.i("S", "" + currentTimestamp);
    }
}
