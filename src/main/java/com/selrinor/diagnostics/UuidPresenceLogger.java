/*
 * Generates a random UUID and logs ID at debug level when its 36-character string form is
 * non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidPresenceLogger {
    public void logUuidPresence() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
