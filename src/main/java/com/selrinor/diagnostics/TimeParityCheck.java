/*
 * Reads the clock once and logs it at debug level only when even; 1000 logs "V1:1000", and 1001
 * logs nothing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityCheck {
    public TimeParityCheck() {
    }

    public void logEvenTimestamp() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }
}
