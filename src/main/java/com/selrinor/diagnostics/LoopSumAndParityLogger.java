/*
 * Logs the fixed sum of 0 through 4 (R:10), and logs the current time only when its millisecond
 * value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumAndParityLogger {
    public void sumIndices() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logParityTimestamp() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }
}
