/*
 * Logs the epoch milliseconds only when they are even. It also generates a random UUID and logs
 * "ID", since the UUID's 36-character string always passes the non-empty check.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class TimeUuidProbe {
    public void logEvenTime() {
        final long currentTime = System.currentTimeMillis();
        if ((currentTime % 2) == 0L) {
            Log.d("T", "V1:" + currentTime);
        }
    }

    public void checkUuid() {
        String x = UUID.randomUUID().toString();
        if (x.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
