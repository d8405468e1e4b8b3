/*
 * Generates a random UUID and logs "ID"; the UUID's 36-character string always passes the length
 * check.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidProbe7 {
    public void checkUuid() {
        String x = UUID.randomUUID().toString();
        if (x.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
