/*
 * Debug-logs the current millisecond time, but only when that value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityDeltaLogger {
    public void logParityTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }
}
