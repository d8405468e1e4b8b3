/*
 * Logs the current epoch-millisecond time at debug level, but only when time % 2 is 0.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampProbeEight {

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
