/*
 * Logs the fixed sum of 0 through 4 (R:10) at verbose level, and separately logs the millisecond
 * clock when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopEvenLogger {
    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
