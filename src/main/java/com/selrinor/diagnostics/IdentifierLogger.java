/*
 * Creates a random UUID and logs the fixed text ID; the UUID itself is never written.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class IdentifierLogger {
    public void logUuid() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }
}
