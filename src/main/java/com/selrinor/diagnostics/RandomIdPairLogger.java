/*
 * Both methods generate a fresh random UUID and log the constant text ID; neither writes the UUID
 * out.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class RandomIdPairLogger {
    public void logRandomId() {
        String value = UUID.randomUUID().toString();
        if (value.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logRandomIdCheck() {
        String value = UUID.randomUUID().toString();
        if (value.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
