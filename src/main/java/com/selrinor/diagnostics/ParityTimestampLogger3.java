/*
 * Logs the current millisecond time at debug level only when that value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityTimestampLogger3 {
    public void logParityTimestamp() {
        long t2 = System.currentTimeMillis();
        if (t2 % 2 == 0) {
            Log.d("T", "V1:" + t2);
        }
    }
}
