/*
 * Both methods read the clock separately: one logs the millisecond value at info level under tag
 * S, the other logs it as V1: only when even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityProbeLogger {
    public TimeParityProbeLogger() {
    }

    public void logCurrentTime() {
        long now = System.currentTimeMillis();
        Log.i("S", now + "");
    }

    public void logTimestampParity() {
        long sample = System.currentTimeMillis();
        if (sample % 2 == 0) {
            Log.d("T", "V1:" + sample);
        }
    }
}
