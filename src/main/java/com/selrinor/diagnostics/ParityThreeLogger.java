/*
 * Reads the clock once and logs V1 plus the reading only when it is divisible by 2.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityThreeLogger {
    public void logTimeParity() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
