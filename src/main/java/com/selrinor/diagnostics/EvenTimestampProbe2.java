/*
 * Logs the epoch milliseconds at debug level only when that value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimestampProbe2 {
    public void logEvenTimestamp() {
        long v = System.currentTimeMillis();
        if (v % 2 == 0) Log.d("T", "V1:" + v);
    }
}
