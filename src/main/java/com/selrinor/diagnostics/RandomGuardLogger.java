/*
 * Logs the square root of a random value in [0,100), so the result is in [0,10); 0.25 gives
 * "R:5.0".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomGuardLogger {
    public RandomGuardLogger() {
    }

    public void logRandomSqrt() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
