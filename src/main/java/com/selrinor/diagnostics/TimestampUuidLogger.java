package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class TimestampUuidLogger {
    /**
    * Log the timestamp only if it ends in an even digit.
    * */
    public void logEvenTimestamp() {
        long t = System.currentTimeMillis();
        // Only even millisecond values are logged: 1234 is written, 1235 is skipped.
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }

    /**
    * Generate a random UUID but log only if it is longer than 0 chars.
    * It always is!
    * */
    public void logRandomUuid() {
        // toString gives the 36-character hyphenated form, but only the fixed text "ID" is logged.
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
