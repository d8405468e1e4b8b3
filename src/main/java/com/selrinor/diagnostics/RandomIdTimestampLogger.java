/*
 * Creates a random UUID and logs the fixed text ID, and separately logs the current
 * epoch-millisecond time at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class RandomIdTimestampLogger {
    public void logRandomId() {
        String value = UUID.randomUUID().toString();
        if (value.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
