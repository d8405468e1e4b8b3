/*
 * Two identical methods each generate a random UUID and debug-log a marker when its text is
 * non-empty, which its 36-character form always is.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidDoubleLogger {
    public void checkRandomId() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void checkRandomIdAgain() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
