/*
 * Makes a random UUID and, because its string form is never empty, logs "ID".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidTracer {
    public void logRandomId() {
        String s = UUID.randomUUID().toString();
        if (s.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
