/*
 * Logs the constant text ID after creating a random UUID, which is not itself logged.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class RandomIdSoloLogger {
    public void logRandomId() {
        String value = UUID.randomUUID().toString();
        if (value.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
