/*
 * Creates a random UUID and logs a constant debug message; the UUID's value is not logged.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidProbeTwo {

    public void logRandomUuid() {
        UUID uuid = UUID.randomUUID();
        if (uuid.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }
}
