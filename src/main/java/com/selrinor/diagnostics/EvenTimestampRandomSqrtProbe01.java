/*
 * Logs an even timestamp when one is read, and separately logs the square root of a random number.
 */
package com.selrinor.diagnostics;

public class EvenTimestampRandomSqrtProbe01 {
    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            android.util.Log.d("T", "V1:" + ts);
        }
    }
    public void logRandomSqrt() {
        // A draw of 0.25 gives sqrt(25), logged as R:5.0; results lie in [0, 10).
        android.util.Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
