package com.selrinor.diagnostics;

import android.util.Log;

public class FailureLogger2 {
    /**
     * Logs a random failure by throwing and catching an exception.
     */
    public void logRandomFailure() {
        try {
            // This throws only above 0.5. The catch logs "E", so nothing escapes.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E",e.getMessage());
        }
    }
}
