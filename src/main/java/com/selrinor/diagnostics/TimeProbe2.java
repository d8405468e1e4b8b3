package com.selrinor.diagnostics;

import android.util.Log;

public class TimeProbe2 {

    /**
     * Logs the current timestamp from the system clock.
     */
    public void logTimestamp() {
        // Wall-clock milliseconds since the epoch, logged as decimal text.
        Log.i("S", System.currentTimeMillis() + "");
    }
}
