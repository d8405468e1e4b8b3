/*
 * Debug-logs the current epoch milliseconds, prefixed V1:, only when the value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimeLogger3 {
    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }
}
