/*
 * Debug-logs a marker after a random UUID's 36-character text passes a non-empty check, and
 * error-logs a locally caught exception when Math.random() exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidErrorLogger2 {
    public void checkRandomId() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logRandomError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
