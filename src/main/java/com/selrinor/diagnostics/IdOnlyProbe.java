/*
 * Generates a random UUID string and, as its length is nonzero, debug-logs the fixed text ID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class IdOnlyProbe {
    public void logRandomId() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
