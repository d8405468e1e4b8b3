/*
 * One method logs ID at debug level after a random UUID's non-empty string passes the check; the
 * other logs the current epoch milliseconds at info level under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidTimeLogger {
    public UuidTimeLogger() {
    }

    public void logRandomUuid() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logCurrentTime() {
        long now = System.currentTimeMillis();
        Log.i("S", now + "");
    }
}
