/*
 * One method logs V1: with the current millisecond time only when that value is even; the other
 * logs E at error level when Math.random() exceeds 0.5, about half of calls.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityExceptionLogger {

    public ParityExceptionLogger() {
    }

    public void logTimestampParity() {
        long sample = System.currentTimeMillis();
        if (sample % 2 == 0) {
            Log.d("T", "V1:" + sample);
        }
    }

    public void logCaughtFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
