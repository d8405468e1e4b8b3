/*
 * Debug-logs the millisecond clock value, skipping it whenever the reading is odd.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimeProbe3 {

    public void logEvenTimestamp() {
        long time = System.currentTimeMillis();
        if (time % 2 == 0) {
            Log.d("T", "V1:" + time);
        }
    }
}
