/*
 * Two stateless debug logs: parityEven writes V1:t when the current time is even, and parityOdd
 * creates a random UUID and writes ID without the UUID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class ParityUuidLogger {
    /**
    * Parity even.
    * */
    public void parityEven() {
        long t = System.currentTimeMillis();
        // Odd times such as 1001 are skipped, while 1000 logs V1:1000.
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }

    public void parityOdd() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
