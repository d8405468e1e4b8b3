/*
 * Two identical methods log the current epoch milliseconds only when even; e.g. 1000 is logged,
 * 1001 is not.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityLogger {
    public void logParityTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }

    public void logTimeParity() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
