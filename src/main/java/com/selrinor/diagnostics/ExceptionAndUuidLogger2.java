/*
 * One method logs an exception it threw and caught itself for random draws above 0.5, and another
 * logs the fixed text ID after making a UUID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class ExceptionAndUuidLogger2 {
    public void logCaughtException() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logRandomUuid() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            // Only the fixed text ID is logged, never the generated UUID string.
            Log.d("U", "ID");
        }
    }
}
