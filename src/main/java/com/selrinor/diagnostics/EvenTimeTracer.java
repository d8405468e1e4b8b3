/*
 * Writes an even millisecond timestamp to the debug log, while an odd reading such as 1001 logs
 * nothing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimeTracer {
    public void logEvenTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }
}
