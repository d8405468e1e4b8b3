/*
 * Logs ID when a random UUID string is non-empty, which holds on each call since it has 36
 * characters, and error-logs random exceptions.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndErrorLogger2 {
    public void logUuidCheck() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void throwAndLogError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
