/*
 * Logs the epoch time at debug level when it is even; for example, 1001 is skipped.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimestampLogger3 {
    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }
}
