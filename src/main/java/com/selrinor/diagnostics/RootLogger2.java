/*
 * Verbose-logs the square root of a random value in [0,100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootLogger2 {
    public void logRandomRoot() {
        double value = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(value));
    }
}
