/*
 * Logs the current millisecond time at debug level only when that value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityTimestampLogger5 {
    public void logParityTimestamp() {
        long moment = System.currentTimeMillis();
        if (moment % 2 == 0) Log.d("T", "V1:" + moment);
    }
}
