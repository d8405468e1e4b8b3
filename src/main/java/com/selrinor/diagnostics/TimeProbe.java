/*
 * Logs the current epoch milliseconds at debug level, but only when the value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeProbe {
    public void logEvenTime() {
        final long currentTime = System.currentTimeMillis();
        if ((currentTime % 2) == 0L) {
            Log.d("T", "V1:" + currentTime);
        }
    }
}
