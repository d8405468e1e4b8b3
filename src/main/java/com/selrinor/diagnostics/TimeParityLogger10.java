/*
 * Logs the current millisecond reading at debug level only when it is even; for example, 1000 logs
 * "V1:1000", and 1001 logs nothing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityLogger10 {
    public TimeParityLogger10() {
    }
    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
