/*
 * Each method reads the clock separately and logs it only if it is even, so two calls in the same
 * millisecond either both log or both skip.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityTimestampLogger2 {
    public void logEvenMillisFirst() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
    public void logEvenMillisSecond() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
