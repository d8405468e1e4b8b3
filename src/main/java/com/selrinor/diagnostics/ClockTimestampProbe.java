/*
 * Logs one clock reading at info level every time, and a separate reading at debug level only when
 * that reading is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockTimestampProbe {

    public void logCurrentTime() {
        long time = System.currentTimeMillis();
        Log.i("S", "" + time);
    }

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
