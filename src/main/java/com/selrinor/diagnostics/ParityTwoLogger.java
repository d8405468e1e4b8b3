/*
 * Logs V1 with the epoch milliseconds at debug level, but only for even readings.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityTwoLogger {
    public void logTimeParity() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
