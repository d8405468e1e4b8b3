/*
 * logUuid logs ID after generating a random UUID; logTimestamp info-logs the current epoch
 * milliseconds under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidTimestampLogger {
    public void logUuid() {
        if (UUID.randomUUID().toString().length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
