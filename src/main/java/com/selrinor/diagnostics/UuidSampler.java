/*
 * Creates a random UUID string, which always has 36 characters, and logs "ID" under tag "U".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidSampler {

    public void logRandomId() {
        String v = UUID.randomUUID().toString();
        if (v.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
