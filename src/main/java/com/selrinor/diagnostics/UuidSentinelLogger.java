/*
 * Logs "ID" at debug level under tag "U" once a freshly generated UUID string is found non-empty,
 * as all 36-character strings are.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidSentinelLogger {
    public UuidSentinelLogger() {
    }

    public void logUuidCheck() {
        String u = UUID.randomUUID().toString();
        if (u.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
