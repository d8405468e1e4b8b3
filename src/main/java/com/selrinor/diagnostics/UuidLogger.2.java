package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidLogger {
    public void logUuidPresence() {
        String id = UUID.randomUUID().toString();
        // A UUID string is always 36 characters, so this always logs.
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
