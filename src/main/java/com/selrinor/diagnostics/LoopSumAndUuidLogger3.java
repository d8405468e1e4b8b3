/*
 * Two independent probes: a verbose log of the sum 0+1+2+3+4 as "R:10", and a debug log of "ID"
 * after generating a random UUID.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.UUID;

public class LoopSumAndUuidLogger3 {

    public LoopSumAndUuidLogger3() {
    }

    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    /**
     * UUID.toString() yields 36 characters, so this check passes on every call and "ID" is logged
     * each time.
     */
    public void logUuidCheck() {
        String id = UUID.randomUUID().toString();
        if (id.length() > 0) {
            Log.d("U", "ID");
        }
    }
}
