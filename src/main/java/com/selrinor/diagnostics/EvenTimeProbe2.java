/*
 * Logs the current millisecond time at debug level, but only when that time is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimeProbe2 {
    public void logEvenTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }
}
