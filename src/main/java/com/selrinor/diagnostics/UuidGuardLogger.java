/*
 * Logs "ID" at debug level after a random UUID's 36-character string passes a non-empty check on
 * each call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidGuardLogger {
    public UuidGuardLogger() {
    }
    public void logUuidCheck() {
        String u = UUID.randomUUID().toString();
        if (u.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
