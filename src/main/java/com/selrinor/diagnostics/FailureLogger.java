package com.selrinor.diagnostics;

import android.util.Log;

public class FailureLogger {
    /**
     * This method throws and catches a random failure.
     */
    public void logRandomFailure() {
        try {
            // This throws only for draws above 0.5. The exception is caught here and its message
            // "E" is logged.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E",e.getMessage());
        }
    }
    
    
    /**
     * Throws and catches a random failure.
     * 
     * If the generated random value is greater than 0.5, an exception with the message "E" is thrown.
     * The exception is then caught and its message is logged as an error using the Log class.
     */
    public void logRandomFailure2() {
        try {
            // This uses the same draw-and-catch as logRandomFailure, so neither method passes an
            // exception to its caller.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E",e.getMessage());
        }
    }
}
