/*
 * Two stateless methods: a coin-flip error log, and a UUID generation that debug-logs the word ID
 * but never the UUID itself.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class FailureAndUuidLogger {
    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
    public void logRandomUuid() {
        String uuid = UUID.randomUUID().toString();
        // The standard UUID string is 36 characters, so this check holds on each call.
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
