/*
 * Generates a random UUID and logs ID; the UUID's value is never logged.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class SessionIdLogger {
    public void logUuid() {
        UUID key = UUID.randomUUID();
        if (key.toString().length() > 0) Log.d("U", "ID");
    }
}
