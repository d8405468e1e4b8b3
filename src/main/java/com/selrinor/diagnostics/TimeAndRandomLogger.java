/*
 * Logs the current epoch milliseconds at info level under tag "S", and separately logs a random
 * square root in [0,10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeAndRandomLogger {
    public TimeAndRandomLogger() {
    }
    /**
     * Concatenating with "" turns the long into the String that Log.i takes.
     */
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logRandomSqrt() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
