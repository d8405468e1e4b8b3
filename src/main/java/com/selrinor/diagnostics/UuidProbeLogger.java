/*
 * Creates a random UUID and, since its 36-character string is non-empty, logs ID at debug level
 * under tag U.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidProbeLogger {
    public UuidProbeLogger() {
    }

    public void logRandomUuid() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }
}
