/*
 * Generates a UUID, converts it to its 36-character string and logs "ID" at debug level whenever
 * that string is non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidCheckProbe2 {
    public UuidCheckProbe2() {
    }
    public void logUuidCheck() {
        UUID u = UUID.randomUUID();
        String s = u.toString();
        if (s.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
