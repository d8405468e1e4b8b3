/*
 * Holds two independent methods. One debug-logs the millisecond clock only on even readings. The
 * other debug-logs "ID" after a random UUID, because its 36-character string always passes the
 * length test.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class EvenTimeUuidChecker39 {
    public void logEvenTimestamp() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }

    public void checkUuid() {
        UUID uuid = UUID.randomUUID();
        String uuidStr = uuid.toString();
        if (uuidStr.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
