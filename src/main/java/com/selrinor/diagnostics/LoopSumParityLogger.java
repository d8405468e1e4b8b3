/*
 * Stateless logging of a fixed loop sum, always "R:10", and of the clock value only when its
 * millisecond count is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumParityLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logTimeParity() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }


}
