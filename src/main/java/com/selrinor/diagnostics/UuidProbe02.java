/*
 * Makes a random UUID and logs the fixed text ID when its string is non-empty.
 */
package com.selrinor.diagnostics;

public class UuidProbe02 {
    public void logUuidCheck() {
        String uuid = java.util.UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            android.util.Log.d("U", "ID");
        }
    }
}
