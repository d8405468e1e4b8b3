/*
 * simulateError throws and catches an exception at random to emit an error log; logEvenTime logs
 * the clock only when its millisecond value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorAndEvenTimeLogger {
    public void simulateError() {
        try {
            // Math.random returns a value in [0, 1), so the throw happens on roughly half of
            // calls.
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }

    public void logEvenTime() {
        long end = System.currentTimeMillis();
        if (end % 2 == 0) {
            Log.d("T", "V1:" + end);
        }
    }
}
