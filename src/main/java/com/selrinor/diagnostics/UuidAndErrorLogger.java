/*
 * Logs "ID" after generating a random UUID, whose 36-character string always passes the length
 * check, and logs "E" only when a random draw exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndErrorLogger {

    public void logRandomId() {
        String v = UUID.randomUUID().toString();
        if (v.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logRandomError() {
        try {
            if (Math.random() > 0.5)
                throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
