/*
 * Generates a random UUID and logs ID when its text is non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidChecker2 {
    public void logUuid() { if (UUID.randomUUID().toString().length() > 0) Log.d("U", "ID"); }
}
