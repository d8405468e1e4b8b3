package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampParityLogger22 {
    /**
     * Checks if a timestamp is even and logs it if it is.
     * 
     * This method retrieves the current system time in milliseconds and checks if it is divisible by 2.
     * If the timestamp is even, it logs the value using the tag "T" and the prefix "V1:".
     */
    public void logTimestampParity() {
        long currentTimeInMillis = System.currentTimeMillis();
        // Even values log and odd ones are skipped. 1000 logs "V1:1000", while 1001 logs nothing.
        if (currentTimeInMillis % 2 == 0) {
            Log.d("T","V1:" + currentTimeInMillis);
        }
     }
}
