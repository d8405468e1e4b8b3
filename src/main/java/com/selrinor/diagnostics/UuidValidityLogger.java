/*
 * Builds a random UUID string on each call and logs "ID" at debug level when its length, 36, is
 * greater than zero.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidValidityLogger {
    public UuidValidityLogger() {
    }

    public void logUuidCheck() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
