/*
 * Checks the parity of the current time and debug-logs V1:t only when t is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimestampLogger2 {
    public void logEvenTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }
}
