/*
 * Logs an even clock reading at debug level under tag "T"; an odd reading such as 1001 logs
 * nothing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityProbe2 {


    public TimeParityProbe2() {
    }

    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
