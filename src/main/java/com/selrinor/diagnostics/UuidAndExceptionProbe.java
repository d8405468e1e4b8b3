/*
 * Holds two independent methods. One generates a random UUID and debug-logs ID once its string
 * proves non-empty, which the 36-character UUID string always is. The other throws and catches an
 * exception on about half its calls, logging E.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndExceptionProbe {
    public void logUuidCheck() {
        UUID token = UUID.randomUUID();
        String asString = token.toString();
        if (asString.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logThrownException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
