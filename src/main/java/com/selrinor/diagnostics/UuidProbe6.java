/*
 * Builds a random UUID string and, since it is never empty, logs "ID" under tag "U".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidProbe6 {

    public void logRandomId() {
        String v = UUID.randomUUID().toString();
        if (v.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
