/*
 * Logs the current epoch milliseconds at debug level only when the value is even.
 */
package com.selrinor.diagnostics;

public class EvenTimestampProbe02 {
    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            android.util.Log.d("T", "V1:" + ts);
        }
    }
}
