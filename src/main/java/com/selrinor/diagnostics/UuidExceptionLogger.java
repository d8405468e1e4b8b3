/*
 * One method logs ID at debug level after generating a random UUID whose 36-character string
 * passes the length test; the other logs E when Math.random() exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidExceptionLogger {

    public UuidExceptionLogger() {
    }

    public void logRandomUuid() {
        UUID id = UUID.randomUUID();
        if (id.toString().length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logCaughtFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
