/*
 * Holds two identical methods; each creates a random UUID and logs the fixed text ID rather than
 * the UUID value itself.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class RandomIdDoubleLogger {
    public void logRandomId() {
        String value = UUID.randomUUID().toString();
        if (value.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logRandomIdRepeat() {
        String value = UUID.randomUUID().toString();
        if (value.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
