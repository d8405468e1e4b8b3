package com.selrinor.diagnostics;

import android.util.Log;

public class CurrentTimeLoopSumLogger {
    /**
     * Logs the current system time in milliseconds.
     * 
     * This method retrieves the current system time using System.currentTimeMillis() and logs it as an informational message.
     */
    public void logCurrentTime() {
        // Concatenating with "" turns the long into decimal text, so 1000 becomes "1000".
        Log.i("S","" + System.currentTimeMillis());
    }
    
    
    /**
     * Calculates the sum of the numbers from 0 to 4 (inclusive) and logs the result using Log.v().
     */
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            // Adding 0 through 4 gives 10, which is logged as "R:10".
            sum += i;
        }
        Log.v("M","R:" + sum);
    }
}
