/*
 * Generates a random UUID string, always 36 characters, so "ID" is logged at debug level on every
 * call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidLogger7 {

    public void logRandomId() {
        String v = UUID.randomUUID().toString();
        if (v.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
