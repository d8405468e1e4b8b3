/*
 * Logs a clock reading at debug level only when dividing it by two leaves no remainder.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampProbeTwo {

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
