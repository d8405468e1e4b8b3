/*
 * Logs the epoch-millisecond clock at debug level on calls where its value happens to be even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampProbeNine {

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
