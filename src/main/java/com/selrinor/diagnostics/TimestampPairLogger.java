/*
 * logTimestamp and logClock do the same thing: each info-logs the current epoch milliseconds under
 * tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampPairLogger {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logClock() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
