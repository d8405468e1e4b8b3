/*
 * Logs the current epoch milliseconds, and separately logs a fresh timestamp only when it is even.
 */
package com.selrinor.diagnostics;

public class CurrentTimeEvenTimestampProbe01 {
    public void logCurrentTime() {
        android.util.Log.i("S", "" + System.currentTimeMillis());
    }
    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        // A reading of 1000 logs V1:1000; 1001 logs nothing.
        if (ts % 2 == 0) {
            android.util.Log.d("T", "V1:" + ts);
        }
    }
}
