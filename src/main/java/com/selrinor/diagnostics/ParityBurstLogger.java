/*
 * Reads the current millisecond time and debug-logs it only when the value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityBurstLogger {
    public void logParityTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }
}
