/*
 * Two stateless methods: one error-logs an exception thrown on about half its calls, one logs a
 * fixed marker.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class ExceptionAndUuidLoggerTwo {
    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logUuidPresence() {
        UUID id = UUID.randomUUID();
        // UUID.toString always yields 36 characters, so the branch is always taken.
        if (id.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }
}
