/*
 * Two methods each format a new random UUID, which is always 36 characters long, so each call logs
 * "ID" at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidCheckLogger5 {
    public void checkUuidLength() {
        UUID uuid = UUID.randomUUID();
        String id = uuid.toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void verifyUuidLength() {
        UUID uuid = UUID.randomUUID();
        String id = uuid.toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
