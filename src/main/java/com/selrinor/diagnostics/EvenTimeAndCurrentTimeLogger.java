/*
 * Logs the epoch-millisecond time at debug level only when it is even, and logs it at info level
 * on every call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimeAndCurrentTimeLogger {
    public void logTimeIfEven() {
        long timestamp = System.currentTimeMillis();
        // The clock is read once, so the value that is tested is the same value that is logged.
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }

    public void logCurrentTime() {
        long currentTimestamp = System.currentTimeMillis();
        Log.i("S", "" + currentTimestamp);
    }
}
