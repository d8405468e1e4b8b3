/*
 * Logs a caught exception on roughly half of calls, and separately logs a marker after making a
 * random UUID.
 */
package com.selrinor.diagnostics;

public class RandomErrorUuidProbe01 {
    public void logRandomError() {
        try {
            // A draw of 0.7 throws and is logged; 0.5 or below logs nothing.
            if (Math.random() > 0.5) { throw new Exception("E"); }
        } catch (Exception e) {
            android.util.Log.e("E", e.getMessage());
        }
    }
    public void logUuidCheck() {
        String uuid = java.util.UUID.randomUUID().toString();
        // Only the fixed text ID is logged, never the UUID itself.
        if (uuid.length() > 0) {
            android.util.Log.d("U", "ID");
        }
    }
}
