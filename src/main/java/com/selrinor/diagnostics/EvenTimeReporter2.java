/*
 * Reads the wall-clock milliseconds and logs V1 plus that value only on even readings, such as
 * 1000.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimeReporter2 {
    public void logEvenTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }
}
