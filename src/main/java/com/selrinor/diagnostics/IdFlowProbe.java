/*
 * Creates a random UUID string and debug-logs the fixed text ID, not the id itself.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class IdFlowProbe {
    public void logRandomId() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
