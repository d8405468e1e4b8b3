/*
 * Logs the wall-clock millisecond time when it is even, and a loop sum.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenLoopProbe {

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }

    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            // Adds 0+1+2+3+4, so 10 is logged.
            total += i;
        }
        Log.v("M", "R:" + total);
    }
}
