/*
 * Logs an epoch-millisecond reading at debug level only when it is even, and on about half of
 * calls logs the message of an exception thrown and caught locally.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampFailureProbe {

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }

    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
