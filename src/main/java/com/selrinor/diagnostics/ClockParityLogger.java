/*
 * Logs the current epoch-millisecond time at debug level, but only on even readings.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockParityLogger {
    public void logEvenTime() {
        long reload = System.currentTimeMillis();
        if (reload % 2 == 0) {
            Log.d("T", "V1:" + reload);
        }
    }
}
