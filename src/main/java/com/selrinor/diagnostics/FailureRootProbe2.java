/*
 * Logs a caught exception's message on about half of calls, and separately logs the square root of
 * a random value in [0, 100), which falls in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureRootProbe2 {

    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }

    public void logRandomRoot() {
        double random = Math.random() * 100;
        double rootValue = Math.sqrt(random);
        Log.v("D", "R:" + rootValue);
    }
}
