/*
 * Generates a random UUID; its string form is 36 characters, so the length test passes and ID is
 * logged at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidCheckLogger10 {

    public UuidCheckLogger10() {
    }

    public void logRandomUuid() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }
}
