/*
 * Computes the square root of a random value below 100 and logs it at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootWideLogger {
    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }
}
