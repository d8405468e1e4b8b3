/*
 * Two unrelated probes: the clock is logged at debug level only when even, and "E" is logged at
 * error level after a random throw.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityErrorLogger2 {
    public TimeParityErrorLogger2() {
    }

    /**
     * Using one stored reading keeps the logged value equal to the one tested; 1002 logs
     * "V1:1002".
     */
    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }

    /**
     * Throws and immediately catches only when the draw exceeds 0.5.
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
