/*
 * Logs "ID" after formatting a random UUID, whose 36-character text always passes the length
 * check, and logs the millisecond time when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndParityLogger {
    public void checkUuidLength() {
        UUID uuid = UUID.randomUUID();
        String id = uuid.toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logParityTimestamp() {
        long t2 = System.currentTimeMillis();
        if (t2 % 2 == 0) {
            Log.d("T", "V1:" + t2);
        }
    }
}
