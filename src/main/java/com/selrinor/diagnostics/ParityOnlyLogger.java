/*
 * An odd millisecond reading such as 1001 skips the log, and an even reading is logged.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ParityOnlyLogger {
    public void logTimeParity() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
