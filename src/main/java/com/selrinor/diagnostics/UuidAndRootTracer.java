/*
 * Logs ID on every call, as a random UUID's string is never empty, and a random root below 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndRootTracer {
    public void logUuidCheck() {
        if (UUID.randomUUID().toString().length() > 0) Log.d("U", "ID");
    }
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100.0));
    }
}
