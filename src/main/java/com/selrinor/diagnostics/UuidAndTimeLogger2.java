/*
 * Logs "ID" at debug level once a generated UUID string proves non-empty, and separately logs the
 * clock at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndTimeLogger2 {

    public UuidAndTimeLogger2() {
    }

    public void logUuidCheck() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
    /**
     * The "" prefix makes the long a String for Log.i.
     */
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
