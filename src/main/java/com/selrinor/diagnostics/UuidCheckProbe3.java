/*
 * Generates a random UUID and debug-logs ID. Its string form is always 36 characters, so the
 * length check always passes.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidCheckProbe3 {
    public void logUuidCheck() {
        UUID id = UUID.randomUUID();
        String value = id.toString();
        if (value.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
