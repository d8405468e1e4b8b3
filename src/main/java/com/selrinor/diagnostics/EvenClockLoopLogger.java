/*
 * Two independent methods: one logs even millisecond timestamps, the other logs a fixed loop sum.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenClockLoopLogger {
    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }

    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        // The sum is 0+1+2+3+4, so this logs "R:10" on every call.
        Log.v("M", "R:" + sum);
    }
}
