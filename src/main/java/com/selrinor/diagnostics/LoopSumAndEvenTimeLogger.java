/*
 * Logs the sum of 0 through 4 at verbose level, and logs the epoch-millisecond time when it is
 * even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumAndEvenTimeLogger {
    public void logLoopSum() {
        int sum = 0;
        // The loop adds 0+1+2+3+4, so sum ends at 10.
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logTimeIfEven() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }
}
