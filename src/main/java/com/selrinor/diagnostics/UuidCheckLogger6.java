/*
 * Formats a random UUID, whose text is always 36 characters, so "ID" is logged on each call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidCheckLogger6 {
    public void checkUuidLength() {
        UUID uuid = UUID.randomUUID();
        String ids = uuid.toString();
        if (ids.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
