/*
 * Reads the millisecond clock and debug-logs the value only when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityEvenLogger {
    public void logParityTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }
}
