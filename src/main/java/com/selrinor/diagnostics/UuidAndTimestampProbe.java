/*
 * Logs ID on every call, as a random UUID's string is never empty, and the epoch milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndTimestampProbe {
    public void logUuidCheck() {
        if (UUID.randomUUID().toString().length() > 0) Log.d("U", "ID");
    }
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
