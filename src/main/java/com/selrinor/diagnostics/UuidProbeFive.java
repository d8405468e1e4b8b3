/*
 * Creates a random UUID, checks that its string form is non-empty, and logs a fixed message at
 * debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidProbeFive {

    public void logRandomUuid() {
        UUID uuid = UUID.randomUUID();
        if (uuid.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }
}
