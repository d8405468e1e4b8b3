package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumFailureLogger2 {
    /**
     * Logs the sum of the numbers from 0 to 4 using a for loop and outputs it to the log using the "Log.v" method.
     */
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            // i runs from 0 to 4, giving 0+1+2+3+4 = 10, which is logged as "R:10".
            sum += i;
        }
        Log.v("M","R:" + sum);
    }
    
    
    /**
     * Throws a random failure when Math.random() returns a value greater than 0.5.
     * If an exception is thrown, it logs an error message with the exception message using Log.e("E", e.getMessage()).
     */
    public void logRandomFailure() {
        try {
            // This throws only above 0.5. The catch logs "E" under tag "E", and nothing escapes
            // the method.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E",e.getMessage());
        }
    }
}
