/*
 * Reads the clock once and logs it only when even, so 1000 gives V1:1000.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimeLoggerEight {
    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
