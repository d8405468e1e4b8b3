/*
 * Two identical methods, each generating a random UUID and logging only the fixed text "ID" under
 * tag "U".
 */
package com.selrinor.diagnostics;

public class UuidLogger {

    public void logRandomId() {
        // 垃圾方法

        String id = java.util.UUID.randomUUID().toString();

        // UUID.toString always yields 36 characters, so this branch always runs.
        if (id.length() > 0) {
            android.util.Log.d("U", "ID");
        }
    }

    public void logUuidPresence() {
        String id = java.util.UUID.randomUUID().toString();
        if (id.length() > 0) {
            android.util.Log.d("U", "ID");
        }
    }
}
