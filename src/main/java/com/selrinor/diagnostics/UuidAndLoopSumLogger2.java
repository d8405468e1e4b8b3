/*
 * Two independent probes: "ID" is logged after a random UUID string proves non-empty, and the sum
 * 0+1+2+3+4 is logged as "R:10".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class UuidAndLoopSumLogger2 {
    public UuidAndLoopSumLogger2() {
    }

    /**
     * A UUID string is always 36 characters, so "ID" is logged on every call.
     */
    public void logUuidCheck() {
        if (UUID.randomUUID().toString().length() > 0) {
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
