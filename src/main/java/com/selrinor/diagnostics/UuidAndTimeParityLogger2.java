/*
 * Two independent debug probes: "ID" after a non-empty UUID check, and the clock reading only when
 * it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndTimeParityLogger2 {
    public UuidAndTimeParityLogger2() {
    }

    public void logUuidCheck() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
    /**
     * One stored reading feeds both the test and the message; 1000 logs "V1:1000", and 1001 logs
     * nothing.
     */
    public void logEvenTimestamp() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }
}
