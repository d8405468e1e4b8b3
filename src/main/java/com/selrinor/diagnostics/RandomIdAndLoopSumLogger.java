/*
 * Two independent loggers. One creates a UUID and debug-logs the fixed text "ID". The other
 * verbose-logs the sum 0+1+2+3+4 = 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class RandomIdAndLoopSumLogger {
    public void logRandomId() {
        String token = UUID.randomUUID().toString();
        // UUID strings are 36 characters, so this branch runs on each call.
        if (token.length() > 0) {
            Log.d("U", "ID");
        }
    }

    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
