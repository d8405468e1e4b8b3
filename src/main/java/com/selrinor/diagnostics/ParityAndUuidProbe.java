/*
 * Holds two independent methods. One logs epoch milliseconds only when the value is even. The
 * other generates a random UUID and logs ID, since the UUID's 36-character string always passes
 * the length check.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class ParityAndUuidProbe {
    public void logEvenClock() {
        long epoch = System.currentTimeMillis();
        if (epoch % 2 == 0) {
            Log.d("T", "V1:" + epoch);
        }
    }

    public void logUuidCheck() {
        UUID token = UUID.randomUUID();
        String asString = token.toString();
        if (asString.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
