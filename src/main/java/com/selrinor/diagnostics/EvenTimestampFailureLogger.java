/*
 * Holds two independent loggers. One throws and catches an exception when Math.random exceeds 0.5
 * and logs it, and the other logs the millisecond time only when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimestampFailureLogger {
    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
