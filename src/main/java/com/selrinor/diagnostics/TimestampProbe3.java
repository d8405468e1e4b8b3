/*
 * Reads the epoch-millisecond clock and logs it at debug level only when the value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampProbe3 {

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
