package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampParityLogger3 {
    /**
     * Checks if the current system time in milliseconds is an even number and logs a debug message if it is.
     */
    public void logTimestampParity() {
        long currentTimeInMillis = System.currentTimeMillis();
        // Only even milliseconds pass, so about half the calls log. 1000 logs "V1:1000" and 1001
        // logs nothing.
        if (currentTimeInMillis % 2 == 0) {
            Log.d("T","V1:" + currentTimeInMillis);
        }
    }
}
