/*
 * Generates a random UUID string and logs the fixed text ID, not the value.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidExaminer {
    public void logRandomUuid() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
