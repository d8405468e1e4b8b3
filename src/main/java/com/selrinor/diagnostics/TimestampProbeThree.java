/*
 * Logs the epoch-millisecond clock only when it is divisible by two, at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampProbeThree {

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
