/*
 * Generates a random UUID and logs a fixed marker; its 36-character string always passes the
 * length check.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidLoggerFour {
    public void logUuidPresence() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }
}
