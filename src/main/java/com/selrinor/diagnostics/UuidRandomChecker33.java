/*
 * Debug-logs "ID" after each random UUID, because its 36-character text always passes the length
 * test. It also verbose-logs a random square root in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidRandomChecker33 {
    public void checkUuid() {
        UUID uuid = UUID.randomUUID();
        String uuidStr = uuid.toString();
        if (uuidStr.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logRandomSqrt() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
