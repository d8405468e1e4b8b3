/*
 * Two stateless log calls: error E when a random draw exceeds 0.5, and the epoch milliseconds only
 * when that value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorAndEvenTimestampProbe {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
    public void logEvenTimestamp() {
        long v = System.currentTimeMillis();
        if (v % 2 == 0) Log.d("T", "V1:" + v);
    }
}
