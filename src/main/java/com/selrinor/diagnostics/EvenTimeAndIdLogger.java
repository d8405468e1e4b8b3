/*
 * Debug-logs the epoch millisecond only when it is even. Builds a random UUID string, which is 36
 * characters long, then logs the fixed text ID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class EvenTimeAndIdLogger {
    public void logEvenTime() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }

    public void logRandomId() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
