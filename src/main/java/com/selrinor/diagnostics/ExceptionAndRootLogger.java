/*
 * Two stateless loggers. One throws and catches an exception in about half of calls and logs its
 * message. The other logs a random square root.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionAndRootLogger {
    public void logRandomException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logSqrtSample() {
        // Math.random() is in [0, 1), so the root lies in [0, 10); a draw of 0.25 gives 5.0.
        double sqrtValue = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + sqrtValue);
    }
}
