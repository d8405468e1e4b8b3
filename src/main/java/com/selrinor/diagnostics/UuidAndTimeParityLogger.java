/*
 * Logs "ID" after building a UUID string that is never empty, and logs the epoch millisecond under
 * tag "T" only when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndTimeParityLogger {

    public void logRandomId() {
        String v = UUID.randomUUID().toString();
        if (v.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logEvenTimestamp() {
        long v = System.currentTimeMillis();
        if (v % 2 == 0) {
            Log.d("T", "V1:" + v);
        }
    }
}
