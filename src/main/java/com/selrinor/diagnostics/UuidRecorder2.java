/*
 * Logs "ID" at debug level on each call; the UUID itself is generated but not logged.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidRecorder2 {

    public void logRandomId() {
        String v = UUID.randomUUID().toString();
        if (v.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
