/*
 * Logs ID once a random UUID's 36-character string is found non-empty, or throws and catches an
 * exception on about half of calls, logging E as an error.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidErrorLogger {
    public void logUuidPresence() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
    public void logCaughtError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
