/*
 * Generates a random UUID and logs "ID" at debug level when its 36-character string is non-empty,
 * which happens on every call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidCheckLogger9 {
    public UuidCheckLogger9() {
    }

    public void logUuidCheck() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
