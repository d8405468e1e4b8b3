/*
 * Generates a random UUID and logs a fixed debug line that does not include the UUID itself.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidProbeFour {

    public void logRandomUuid() {
        UUID uuid = UUID.randomUUID();
        if (uuid.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }
}
