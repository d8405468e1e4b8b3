package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampParityLoopSumLogger {
    /**
     * Logs the current system time in milliseconds if it is even.
     * 
     * This method retrieves the current system time in milliseconds and checks if it is an even number.
     * If the current time is even, it logs the value as a debug message.
     */
    public void logTimestampParity() {
        long currentTimeInMillis = System.currentTimeMillis();
        // Only even milliseconds log. 1000 gives "V1:1000", and 1001 gives nothing.
        if (currentTimeInMillis % 2 == 0) {
            Log.d("T","V1:" + currentTimeInMillis);
        }
     }
    
    
    /**
     * Calculates the sum of the numbers from 0 to 4 (inclusive) and logs the result using the tag "M".
     */
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            // i takes the values 0 to 4, so the sum reaches 10 and the log reads "R:10".
            sum += i;
        }
        Log.v("M","R:" + sum);
    }
}
