/*
 * Both methods run the same steps on their own. Each draws Math.random(), throws only when the
 * draw exceeds 0.5, and catches it in the same method to error-log its message.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionPairLogger {
    public void logRandomException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    /**
     * It takes a separate draw, so one call may log while the other does not.
     */
    public void logRandomException2() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
