/*
 * When a random draw in [0, 1) exceeds 0.5, this throws an exception, catches it and logs its
 * message "E" at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureProbe {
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
