/*
 * Logs the square root of a random value from 0 up to 100.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootDelayLogger {
    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }
}
