/*
 * Logs the square root of a random number below 100, and separately logs the millisecond time when
 * it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootEvenLogger {
    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
