/*
 * Stateless helpers: one generates a UUID and logs the fixed text "ID", the other throws and
 * catches an exception on about half of calls.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndExceptionLogger {
    public void logRandomId() {
        String s = UUID.randomUUID().toString();
        if (s.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logCaughtException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            // The caught exception always carries the message "E", which is logged at error level.
            Log.e("E", e.getMessage());
        }
    }
}
