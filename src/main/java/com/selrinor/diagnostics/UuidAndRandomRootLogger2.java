/*
 * Logs "ID" after formatting a random UUID, which is always 36 characters, and logs the square
 * root of a random value below 100.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndRandomRootLogger2 {
    public void checkUuidLength() {
        UUID uuidObj = UUID.randomUUID();
        String uuidStr = uuidObj.toString();
        if (uuidStr.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logRandomRoot() {
        double randomRoot = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + randomRoot);
    }
}
