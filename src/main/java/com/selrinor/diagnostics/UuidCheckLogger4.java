/*
 * Formats a random UUID, whose text is always 36 characters, so "ID" is logged on each call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidCheckLogger4 {
    public void checkUuidLength() {
        UUID uuid = UUID.randomUUID();
        String strId = uuid.toString();
        if (strId.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
