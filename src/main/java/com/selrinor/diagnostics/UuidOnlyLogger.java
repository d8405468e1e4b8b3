/*
 * Creates a random UUID and logs ID under tag U when its string form is non-empty, which holds for
 * any UUID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidOnlyLogger {
    public UuidOnlyLogger() {
    }

    public void logRandomUuid() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }
}
