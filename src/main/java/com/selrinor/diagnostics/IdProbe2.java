package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class IdProbe2 {

    /**
     * Generates a random UUID and logs a fixed marker if its text is non-empty.
     */
    public void logRandomId() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            // Only the fixed marker ID is logged, never the generated UUID text.
            Log.d("U", "ID");
        }
    }
}
