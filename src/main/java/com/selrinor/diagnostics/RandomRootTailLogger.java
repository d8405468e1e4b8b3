/*
 * Logs a random square root between 0 and 10 at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootTailLogger {
    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }
}
