/*
 * Generates a random UUID, checks its string form has positive length, always 36 here, and logs ID
 * at debug level under tag U.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidPresenceLogger2 {

    public UuidPresenceLogger2() {
    }

    public void logRandomUuid() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }
}
