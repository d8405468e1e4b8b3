/*
 * Both methods draw a random number and, when it exceeds 0.5, throw an exception, catch it at once
 * and log its message at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class DoubleFailureProbe {

    public void logRandomFailure() {
        try {
            // Math.random returns a value in [0, 1), so this branch runs on about half of calls,
            // and nothing reaches the caller.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }

    public void logRandomFailure2() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
