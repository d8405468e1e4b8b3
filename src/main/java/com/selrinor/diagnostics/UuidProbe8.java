/*
 * Generates a random UUID, turns it into a 36-character string and logs "ID" at debug level when
 * that string is non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidProbe8 {
    public UuidProbe8() {
    }
    public void logUuidCheck() {
        String uuidValue = UUID.randomUUID().toString();
        if (uuidValue.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
