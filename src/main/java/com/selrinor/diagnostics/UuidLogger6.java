/*
 * Generates a random UUID and logs the fixed text "ID".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidLogger6 {
    public void logRandomUuid() {
        String id = UUID.randomUUID().toString();
        // The UUID string has 36 characters, so the check passes.
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
