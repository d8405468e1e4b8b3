/*
 * Two independent probes: a debug log of the clock on even milliseconds, and an error log of "E"
 * when Math.random() exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityAndErrorLogger {
    public TimeParityAndErrorLogger() {
    }

    /**
     * The single clock read serves both the parity test and the message; 1000 logs "V1:1000", and
     * 1001 logs nothing.
     */
    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }

    /**
     * A draw of exactly 0.5 or less does not throw, so nothing is logged.
     */
    public void raiseAndLogError() {
        try {
            if (Math.random() > .5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
