/*
 * Generates a random UUID and logs ID whenever its string form is non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class IdProbe {
    public void logUuid() {
        if (UUID.randomUUID().toString().length() > 0) {
            Log.d("U", "ID");
        }
    }
}
