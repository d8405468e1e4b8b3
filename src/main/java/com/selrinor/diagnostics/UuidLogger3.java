/*
 * Makes a random UUID string of 36 characters, so the length test passes and "ID" is logged each
 * time.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidLogger3 {
    public void logUuidCheck() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
