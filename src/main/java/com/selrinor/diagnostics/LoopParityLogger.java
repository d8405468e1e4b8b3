/*
 * Logs the loop sum of 0 through 4 as R:10, or the current epoch milliseconds only when that value
 * is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopParityLogger {
    public void sumLoop() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
    public void logTimeParity() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
