/*
 * One method always logs the current millisecond time under tag S; the other reads the clock again
 * and logs it as V1: under tag T only when even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityLogger11 {

    public TimeParityLogger11() {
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
