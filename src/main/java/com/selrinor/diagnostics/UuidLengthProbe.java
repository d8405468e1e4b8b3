/*
 * Each method creates a fresh random UUID and logs "ID" under tag "U" when the string's length
 * exceeds zero.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidLengthProbe {

    public UuidLengthProbe() {
    }

    public void logUuidCheck() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }

    /**
     * Independent of logUuidCheck: each call generates its own UUID and logs its own "ID" line.
     */
    public void logUuidCheckAgain() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
