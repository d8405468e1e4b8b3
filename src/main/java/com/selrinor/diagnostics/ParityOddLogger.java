/*
 * Debug-logs the current millisecond time whenever it is even and logs nothing when it is odd.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityOddLogger {
    public void logParityTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }
}
