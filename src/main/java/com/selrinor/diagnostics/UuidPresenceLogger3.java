/*
 * Creates a random UUID and debug-logs a marker when its text, 36 characters long, is non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidPresenceLogger3 {
    public void checkRandomId() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
