/*
 * Logs sqrt of Math.random()*100, e.g. 0.25 gives R:5.0, and info-logs epoch milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootAndStampLoggerTwo {
    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }

    public void logCurrentTime() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
