/*
 * Generates a random UUID and debug-logs a marker when its text is non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidIdLogger {
    public void checkRandomId() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
