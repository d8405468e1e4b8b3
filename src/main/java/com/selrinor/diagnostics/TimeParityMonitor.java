/*
 * Reads the clock once and logs it as "V1:" plus the value only when the value is even, such as
 * 2000.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityMonitor {
    public TimeParityMonitor() {
    }

    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
