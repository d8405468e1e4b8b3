/*
 * Logs the current epoch millisecond only when it is even; a reading of 1001 is skipped.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeParityRecorder {

    public void logEvenTimestamp() {
        long v = System.currentTimeMillis();
        if (v % 2 == 0) {
            Log.d("T", "V1:" + v);
        }
    }
}
