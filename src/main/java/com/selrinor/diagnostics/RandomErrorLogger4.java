/*
 * Holds a random error probe and a random square-root probe, each drawing its own Math.random()
 * value.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomErrorLogger4 {

    public RandomErrorLogger4() {
    }
    /**
     * Only a draw above 0.5 throws; the Exception is caught here and its message "E" is logged at
     * error level.
     */
    public void raiseAndLogError() {
        try {
            if (Math.random() > .5) {
               throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
    /**
     * A draw of 0.25 gives sqrt(25), logged as "R:5.0".
     */
    public void logRandomSqrt() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
