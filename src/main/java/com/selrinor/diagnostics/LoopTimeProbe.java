package com.selrinor.diagnostics;

import android.util.Log;

public class LoopTimeProbe {

    /**
     * Loops over a sequence of numbers and accumulates a sum before logging it.
     */
    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        // The bound is exclusive, so 0+1+2+3+4 = 10, logged as R:10.
        Log.v("M", "R:" + total);
    }

    /**
     * Logs the current timestamp from the system clock.
     */
    public void logTimestamp() {
        // Wall-clock epoch milliseconds, logged as decimal text.
        Log.i("S", System.currentTimeMillis() + "");
    }
}
