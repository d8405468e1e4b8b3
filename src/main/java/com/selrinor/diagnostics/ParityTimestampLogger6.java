/*
 * Debug-logs the current millisecond time only when that value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityTimestampLogger6 {
    public void logParityTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }
}
