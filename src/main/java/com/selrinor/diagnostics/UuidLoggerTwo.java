/*
 * Three equivalent methods each generate a random UUID and log the fixed marker ID at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidLoggerTwo {
    public void logUuidPresence() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logUuidPresenceTwo() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logUuidCheck() {
        String token = UUID.randomUUID().toString();
        // A UUID string is always 36 characters, so this branch is always taken.
        if (token.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
