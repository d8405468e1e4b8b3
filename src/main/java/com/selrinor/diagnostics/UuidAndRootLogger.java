/*
 * Logs ID on each call, as a UUID string always has 36 characters, and verbose-logs sqrt of a
 * random value below 100.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndRootLogger {
    public void logUuidCheck() {
        String token = UUID.randomUUID().toString();
        if (token.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logRandomRoot() {
        double value = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(value));
    }
}
