/*
 * Logs the current millisecond time at debug level only when that value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityTimestampLogger4 {
    public void logParityTimestamp() {
        long tsCheck = System.currentTimeMillis();
        if (tsCheck % 2 == 0) Log.d("T", "V1:" + tsCheck);
    }
}
