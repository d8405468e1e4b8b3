package com.selrinor.diagnostics;

import android.util.Log;

public class FailureRandomRootLogger {
    /**
     * Logs a random failure.
     */
    public void logRandomFailure() {
        try {
            // This throws only above 0.5. The exception is caught here, so none reaches the
            // caller.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E",e.getMessage());
        }
    }
    
    
    /**
     * Logs a random root.
     *
     * This method calculates the square root of a random number and logs it 
     * using the Log.v() method.
     */
    public void logRandomRoot() {
        // Math.random() is in [0, 1), so the input is in [0, 100) and the root is in [0, 10).
        double randomRoot = Math.sqrt(Math.random() * 100);
        Log.v("D","R:" + randomRoot);
    }
}
