package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidLoggerTwo {
    public void logUuidCheck() {
        // The token is never logged; only the tag and "ID" are.
        String token = UUID.randomUUID().toString();
        if (token.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
