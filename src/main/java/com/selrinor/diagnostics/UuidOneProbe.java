/*
 * Creates a random UUID and logs ID under tag U. The check always succeeds, because the UUID's
 * string form is 36 characters long.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidOneProbe {
    public void logUuidCheck() {
        UUID uuid = UUID.randomUUID();
        String result = uuid.toString();
        if (result.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
