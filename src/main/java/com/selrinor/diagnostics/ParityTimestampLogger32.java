/*
 * Logs the current millisecond time at debug level only when that value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityTimestampLogger32 {
    public void logParityTimestamp() {
        long timeval = System.currentTimeMillis();
        if (timeval % 2 == 0) Log.d("T", "V1:" + timeval);
    }
}
