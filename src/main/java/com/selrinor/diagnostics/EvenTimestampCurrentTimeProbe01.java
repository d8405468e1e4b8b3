/*
 * Logs a timestamp only when it is even, and separately logs the current epoch milliseconds.
 */
package com.selrinor.diagnostics;

public class EvenTimestampCurrentTimeProbe01 {
    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        // A reading of 1000 logs V1:1000; 1001 logs nothing.
        if (ts % 2 == 0) {
            android.util.Log.d("T", "V1:" + ts);
        }
    }
    public void logCurrentTime() {
        android.util.Log.i("S", "" + System.currentTimeMillis());
    }
}
