/*
 * Creates a random UUID on each call and logs the fixed text ID at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class RandomIdLogger4 {
    public void logRandomId() {
        String value = UUID.randomUUID().toString();
        if (value.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
