/*
 * Logs ID after creating a random UUID whose string form is non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidProbe2 {
    public void logUuid() { if (UUID.randomUUID().toString().length() > 0) Log.d("U", "ID"); }
}
