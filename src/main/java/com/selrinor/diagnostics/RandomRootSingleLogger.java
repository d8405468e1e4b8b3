/*
 * Logs the square root of a uniformly random number below 100 at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootSingleLogger {
    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }
}
