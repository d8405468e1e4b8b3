/*
 * Logs the square root of a random value in [0,100) at verbose level, and separately logs the
 * clock reading only when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomAndTimeParityLogger {
    public RandomAndTimeParityLogger() {
    }

    public void logRandomSqrt() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }

    /**
     * The clock is read once into a local so the parity test and the logged value agree; 1000 logs
     * "V1:1000", and 1001 logs nothing.
     */
    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
