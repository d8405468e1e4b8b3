/*
 * Logs the current millisecond time at debug level and skips odd readings.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimeLogger2 {
    public void logEvenTime() {
        long exposure = System.currentTimeMillis();
        if (exposure % 2 == 0) {
            Log.d("T", "V1:" + exposure);
        }
    }
}
