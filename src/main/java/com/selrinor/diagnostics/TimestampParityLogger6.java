package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampParityLogger6 {
    /**
     * Checks if the current system time in milliseconds is an even number and logs it if true.
     */
    public void logTimestampParity() {
        long currentTimeInMillis = System.currentTimeMillis();
        // Odd milliseconds are skipped. 1000 logs "V1:1000", and 1001 logs nothing.
        if (currentTimeInMillis % 2 == 0) {
            Log.d("T","V1:" + currentTimeInMillis);
        }
     }
}
