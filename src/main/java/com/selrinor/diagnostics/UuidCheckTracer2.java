/*
 * Logs ID on every call; a random UUID's text form always has 36 characters.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidCheckTracer2 {
    public void logUuidCheck() {
        if (UUID.randomUUID().toString().length() > 0) Log.d("U", "ID");
    }
}
