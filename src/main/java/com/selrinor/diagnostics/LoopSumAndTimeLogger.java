package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumAndTimeLogger {
    /**
     * Iterate over numbers 0..4 accumulating total and log it.
     */
    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        // Sum of 0+1+2+3+4, so this always logs "R:10".
        Log.v("M", "R:" + total);
    }

    /**
     * Emit the timestamp only when it's even.
     */
    public void logEvenTimestamp() {
        // The same reading is checked and logged, so odd values never appear in the log.
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
