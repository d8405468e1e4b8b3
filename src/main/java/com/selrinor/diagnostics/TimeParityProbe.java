/*
 * Reads the clock and logs "V1:" plus the millisecond value only when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityProbe {

    public void logEvenTimestamp() {
        long v = System.currentTimeMillis();
        if (v % 2 == 0) {
            Log.d("T", "V1:" + v);
        }
    }
}
