/*
 * Logs epoch milliseconds in two ways: every reading at info level under tag "S", and only even
 * readings at debug level under tag "T".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampTimeProbe {
    public void logTimestamp() {
        final long timestamp = System.currentTimeMillis();
        Log.i("S", timestamp + "");
    }

    public void logEvenTime() {
        final long currentTime = System.currentTimeMillis();
        if ((currentTime % 2) == 0L) {
            Log.d("T", "V1:" + currentTime);
        }
    }
}
