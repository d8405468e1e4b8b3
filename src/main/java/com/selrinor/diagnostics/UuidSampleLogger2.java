/*
 * Creates a UUID whose string is always non-empty, so "ID" is debug-logged each call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidSampleLogger2 {
    public void logRandomId() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
