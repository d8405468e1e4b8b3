/*
 * Each of the two identical methods creates a new random UUID and logs ID when its string, which
 * has 36 characters in standard form, is non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidTwiceLogger {
    public void logUuidLengthFirst() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
    public void logUuidLengthSecond() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
