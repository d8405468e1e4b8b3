/*
 * Reads the clock in milliseconds and debug-logs it only when it is even, such as 1000 but not
 * 1001.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimeLogger25 {
    public void logEvenTimestamp() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }
}
