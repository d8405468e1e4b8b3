/*
 * Debug-logs ID when a fresh random UUID string is non-empty, which is every call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidLogger8 {
    public void logUuidCheck() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
