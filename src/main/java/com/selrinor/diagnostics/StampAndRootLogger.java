/*
 * Info-logs epoch milliseconds, and verbose-logs the square root of a random value in [0,100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class StampAndRootLogger {
    public void logCurrentTime() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }
}
