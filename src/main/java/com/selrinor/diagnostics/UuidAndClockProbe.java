/*
 * Holds two independent methods. One creates a random UUID and logs ID, since the UUID's
 * 36-character string always passes the non-empty check. The other logs epoch milliseconds only
 * when the value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndClockProbe {
    public void logUuidCheck() {
        UUID uuid = UUID.randomUUID();
        String hex = uuid.toString();
        if (hex.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logEvenClock() {
        long tick = System.currentTimeMillis();
        if (tick % 2 == 0) {
            Log.d("T", "V1:" + tick);
        }
    }
}
