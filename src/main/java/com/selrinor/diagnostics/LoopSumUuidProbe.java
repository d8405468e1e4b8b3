/*
 * Logs the loop sum 0+1+2+3+4 = 10 as "R:10" and, separately, logs "ID" once a random UUID string
 * proves non-empty.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class LoopSumUuidProbe {
    public LoopSumUuidProbe() {
    }

    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
    /**
     * The 36-character UUID string always passes the length test, so "ID" is written on every
     * call.
     */
    public void logUuidCheck() {
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
