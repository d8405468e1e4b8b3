/*
 * Logs the current time in milliseconds as V1: under tag T, but only when that value is even,
 * about half of calls.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityTimeLogger {

    public ParityTimeLogger() {
    }

    public void logTimestampParity() {
        long sample = System.currentTimeMillis();
        if (sample % 2 == 0) {
            Log.d("T", "V1:" + sample);
        }
    }
}
