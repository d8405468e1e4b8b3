/*
 * Generates a random UUID and logs the fixed text ID, not the UUID itself, once its string form
 * proves non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidSimpleLogger {

    public UuidSimpleLogger() {
    }

    public void logRandomUuid() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }
}
