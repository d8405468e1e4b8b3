/*
 * Reads the epoch-millisecond clock once and logs the value only when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimeReporter {
    public void logTimeIfEven() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }
}
