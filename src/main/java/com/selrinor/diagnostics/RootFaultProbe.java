/*
 * Logs the square root of a random value scaled into [0, 100), which gives a result in [0, 10). It
 * also logs the message "E" of an exception thrown and caught when a separate random draw exceeds
 * 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootFaultProbe {
    public void logRandomRoot() {
        double random = Math.random();
        double value = random * 100.0;
        double root = Math.sqrt(value);
        Log.v("D", "R:" + root);
    }

    public void logCaughtFailure() {
        try {
            final double randomValue = Math.random();
            if (randomValue > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
