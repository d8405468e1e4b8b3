/*
 * A random draw above 0.5 throws an exception that is caught at once and logged with its message
 * "E" at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FaultProbe {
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
