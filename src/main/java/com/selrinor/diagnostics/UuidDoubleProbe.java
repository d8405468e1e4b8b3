/*
 * Both methods generate their own random UUID and log "ID" at debug level under tag "U" when its
 * string is non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidDoubleProbe {
    public UuidDoubleProbe() {
    }

    public void logUuidCheck() {
        String u = UUID.randomUUID().toString();
        if (u.length() > 0) {
            Log.d("U", "ID");
        }
    }

    /**
     * Generates a UUID separate from logUuidCheck's; its 36-character string passes the test, so
     * "ID" is logged again.
     */
    public void logUuidCheckAgain() {
        String u = UUID.randomUUID().toString();
        if (u.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
