/*
 * Each method reads the clock separately: one info-logs every value, the other debug-logs only
 * even ones.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class StampAndTimeLogger {
    public void logCurrentTime() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
