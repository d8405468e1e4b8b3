/*
 * Formats a random UUID, whose text is always 36 characters, so "ID" is logged on each call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidCheckLogger {
    public void checkUuidLength() {
        UUID uuid = UUID.randomUUID();
        String id = uuid.toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
