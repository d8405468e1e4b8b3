package com.selrinor.diagnostics;

import android.util.Log;

public class FailureTimeProbe {

    /**
     * With a 50 percent chance, throws an exception and logs its message.
     */
    public void logRandomFailure() {
        try {
            // A draw above 0.5 throws; it is caught below, logging E.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }

    /**
     * Logs the current timestamp from the system clock.
     */
    public void logTimestamp() {
        // Wall-clock epoch milliseconds, logged as decimal text.
        Log.i("S", System.currentTimeMillis() + "");
    }
}
