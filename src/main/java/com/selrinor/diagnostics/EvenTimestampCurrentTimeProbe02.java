/*
 * Logs a timestamp only when it is even, and separately logs the current epoch milliseconds.
 */
package com.selrinor.diagnostics;

public class EvenTimestampCurrentTimeProbe02 {
    public void logEvenTimestamp() {
        // The clock is read once so the tested value and the logged value match.
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            android.util.Log.d("T", "V1:" + ts);
        }
    }
    public void logCurrentTime() {
        android.util.Log.i("S", "" + System.currentTimeMillis());
    }
}
