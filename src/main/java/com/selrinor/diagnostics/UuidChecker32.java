/*
 * Generates a random UUID and debug-logs "ID", because its 36-character string always passes the
 * length check.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidChecker32 {
    public void checkUuid() {
        UUID uuid = UUID.randomUUID();
        String uuidStr = uuid.toString();
        if (uuidStr.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
