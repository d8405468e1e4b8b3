/*
 * Logs the fixed sum 0+1+2+3+4 = 10, and logs the current millisecond time only when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumAndParityLogger2 {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) sum += i;
        Log.v("M", "R:" + sum);
    }

    public void logParityTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) Log.d("T", "V1:" + t);
    }
}
