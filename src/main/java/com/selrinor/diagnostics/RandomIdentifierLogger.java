/*
 * Generates a UUID string, and since its length is always 36, debug-logs "ID".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class RandomIdentifierLogger {
    public void logRandomId() {
        String token = UUID.randomUUID().toString();
        if (token.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
