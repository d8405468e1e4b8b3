package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidLogger10 {
    /**
     * <p>Checks if a random UUID is present and logs a message if it is.</p>
     */
    public void logUuidPresence() {
        String randomUUID = UUID.randomUUID().toString();
        // UUID strings are always 36 characters, so "ID" is logged every call.
        if (randomUUID.length() > 0) {
            Log.d("U","ID");
        }
    }
}
