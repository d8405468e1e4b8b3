package com.selrinor.diagnostics;

import android.util.Log;

public class FailureRootProbe {

    /**
     * With a 50 percent chance, throws an exception and logs its message.
     */
    public void logRandomFailure() {
        try {
            // Only a draw strictly above 0.5 throws; the catch keeps it here, logging E.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }

    /**
     * Calculates the square root of a random double value and logs it.
     */
    public void logRandomRoot() {
        double baseValue = Math.random() * 100.0;
        // The base lies in [0, 100), so the root lies in [0, 10).
        Log.v("D", "R:" + Math.sqrt(baseValue));
    }
}
