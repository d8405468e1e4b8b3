/*
 * Logs the current epoch milliseconds, and separately logs a fresh timestamp only when it is even.
 */
package com.selrinor.diagnostics;

public class CurrentTimeEvenTimestampProbe02 {
    public void logCurrentTime() {
        android.util.Log.i("S", "" + System.currentTimeMillis());
    }
    public void logEvenTimestamp() {
        // The clock is read once so the tested value and the logged value match.
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            android.util.Log.d("T", "V1:" + ts);
        }
    }
}
