/*
 * Logs the current epoch milliseconds as a decimal string at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampFifthProbe {
    public void logTimestamp() {
        final long timestamp = System.currentTimeMillis();
        Log.i("S", timestamp + "");
    }
}
