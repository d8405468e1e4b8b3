/*
 * Debug-logs the current epoch milliseconds, prefixed V1:, only when the value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimeLoggerSeven {
    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
