package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampParityLogger5 {
    /**
     * Checks if the current system time in milliseconds is an even number.
     * If it is, it logs the current time in milliseconds using the tag "T".
     */
    public void logTimestampParity() {
        long currentTimeInMillis = System.currentTimeMillis();
        // Odd values are skipped. 1000 logs "V1:1000", but 1001 writes nothing.
        if (currentTimeInMillis % 2 == 0) {
            Log.d("T","V1:" + currentTimeInMillis);
        }
     }
}
