package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumTimestampParityLogger {
    /**
     * This method calculates the sum of the numbers from 0 to 4 and logs the result using the tag "M".
     */
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            // The loop makes five passes adding 0, 1, 2, 3 and 4, so the sum is 10 and this logs
            // "R:10".
            sum += i;
        }
        Log.v("M","R:" + sum);
    }
    
    
    /**
     * Logs the current system time in milliseconds if it is even.
     * 
     * This method retrieves the current system time in milliseconds and checks if it is an even number.
     * If the current time is even, it logs the current time in milliseconds using the tag "T" and the message "V1:".
     */
    public void logTimestampParity() {
        long currentTimeInMillis = System.currentTimeMillis();
        // Only even values log. 1000 gives "V1:1000", while 1001 gives nothing, so about half the
        // calls are silent.
        if (currentTimeInMillis % 2 == 0) {
            Log.d("T","V1:" + currentTimeInMillis);
        }
     }
}
