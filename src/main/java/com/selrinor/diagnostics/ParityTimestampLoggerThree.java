/*
 * Debug-logs the current time in milliseconds, but only on calls where that value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityTimestampLoggerThree {
    public void logParityTimestamp() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }
}
