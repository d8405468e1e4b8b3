package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeLoopSumLogger2 {
    /**
     * Logs the current system time in milliseconds.
     *
     * This method retrieves the current system time using System.currentTimeMillis()
     * and logs it as an information message.
     */
    public void logCurrentTime() {
        // Concatenating with "" turns the long into decimal text, such as "1000".
        Log.i("S","" + System.currentTimeMillis());
    }
    
    
    /**
     * Calculates the sum of values from 0 to 4 and logs the result using Log.v().
     */
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            // The loop makes five additions, 0 through 4, so the final sum is 10 and the log reads
            // "R:10".
            sum += i;
        }
        
        Log.v("M","R:" + sum);
    }
}
