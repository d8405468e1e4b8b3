/*
 * Verbose-logs the square root of a random value in [0,100), and info-logs epoch milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootAndStampLogger {
    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }

    public void logCurrentTime() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
