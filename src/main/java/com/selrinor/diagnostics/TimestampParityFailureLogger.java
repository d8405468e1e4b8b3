package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampParityFailureLogger {
    /**
     * Checks if the current system time in milliseconds is an even number.
     * If it is, it logs the current time in milliseconds using Log.d method.
     */
    public void logTimestampParity() {
        long currentTimeInMillis = System.currentTimeMillis();
        // A zero remainder means even. 1000 gives "V1:1000", and 1001 gives no output.
        if (currentTimeInMillis % 2 == 0) {
            Log.d("T","V1:" + currentTimeInMillis);
        }
     }
    
    
    /**
     * Logs a random failure using an exception.
     * 
     * If Math.random() returns a value greater than 0.5, an exception is thrown with the message "E".
     * The exception is caught and its message is logged using the Android Log class with the tag "E".
     * 
     * Note: This method does not return any value.
     */
    public void logRandomFailure() {
        try {
            // This throws only for draws above 0.5. The catch just below absorbs it, so callers
            // never see an exception.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E",e.getMessage());
        }
    }
}
