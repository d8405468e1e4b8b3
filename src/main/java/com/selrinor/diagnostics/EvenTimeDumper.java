/*
 * Logs the current epoch milliseconds at debug level, but only when the value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimeDumper {
    public void logEvenTimestamp() {
        long v = System.currentTimeMillis();
        if (v % 2 == 0) {
            Log.d("T", "V1:" + v);
        }
    }
}
