package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class IdTimeProbe {

    /**
     * Generates a random UUID and logs a fixed marker if its text is non-empty.
     */
    public void logRandomId() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            // Only the fixed marker is logged, never the UUID text.
            Log.d("U", "ID");
        }
    }

    /**
     * Logs the current timestamp from the system clock.
     */
    public void logTimestamp() {
        // Wall-clock epoch milliseconds, logged as decimal text.
        Log.i("S", System.currentTimeMillis() + "");
    }
}
