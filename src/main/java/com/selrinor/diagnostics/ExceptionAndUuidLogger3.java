/*
 * Logs the message of an exception that is thrown at random and caught, and separately logs a
 * debug line after formatting a random UUID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class ExceptionAndUuidLogger3 {
    public void logException() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception exc) {
            Log.e("E", exc.getMessage());
        }
    }

    public void checkUuidLength() {
        UUID uuid = UUID.randomUUID();
        String id = uuid.toString();
        // UUID.toString gives 36 characters, so this branch runs on every call.
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
