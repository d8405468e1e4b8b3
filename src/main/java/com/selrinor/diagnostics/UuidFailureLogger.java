/*
 * Error-logs a caught exception when Math.random() exceeds 0.5, and debug-logs a marker after
 * generating a random UUID, whose 36-character text always passes the length check.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidFailureLogger {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void checkRandomId() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
