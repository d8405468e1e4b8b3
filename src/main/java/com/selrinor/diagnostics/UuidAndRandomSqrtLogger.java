/*
 * Logs the fixed text ID after generating a random UUID, and logs a random square root in [0,10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndRandomSqrtLogger {
    public void logRandomUuid() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logRandomSqrt() {
        double result = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + result);
    }
}
