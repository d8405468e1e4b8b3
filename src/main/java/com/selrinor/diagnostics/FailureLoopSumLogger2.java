package com.selrinor.diagnostics;

import android.util.Log;

public class FailureLoopSumLogger2 {
    /**
     * Logs a random failure by throwing and catching an exception.
     */
    public void logRandomFailure() {
        try {
            // This throws only for draws above 0.5. The catch logs "E", so the caller never sees
            // it.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E",e.getMessage());
        }
    }
    
    
    /**
     * <p>Calculates the sum of the numbers from 0 to 4 (inclusive) and logs the result using the tag "M".</p>
     */
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            // i goes from 0 to 4, so the sum is 10 and the log reads "R:10".
            sum += i;
        }
        Log.v("M","R:" + sum);
    }
}
