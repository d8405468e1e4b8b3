/*
 * Writes the square root of a random value in [0, 100) to the verbose log.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootOnlyLogger {
    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }
}
