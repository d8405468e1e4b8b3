/*
 * Reads the clock once and logs it only when even, so 1001 logs nothing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimeLoggerFour {
    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
