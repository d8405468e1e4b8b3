/*
 * Debug-logs the current epoch-millisecond time, but only when the reading is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityLogger {
    public void logEvenTime() {
        long exposure = System.currentTimeMillis();
        if (exposure % 2 == 0) {
            Log.d("T", "V1:" + exposure);
        }
    }
}
