package com.selrinor.diagnostics;

import android.util.Log;

public class TimeRootProbe2 {

    /**
     * Logs the current timestamp from the system clock.
     */
    public void logTimestamp() {
        // Wall-clock epoch milliseconds, logged as decimal text.
        Log.i("S", System.currentTimeMillis() + "");
    }

    /**
     * Calculates the square root of a random double value and logs it.
     */
    public void logRandomRoot() {
        double baseValue = Math.random() * 100.0;
        // The base lies in [0, 100), so the root lies in [0, 10).
        Log.v("D", "R:" + Math.sqrt(baseValue));
    }
}
