/*
 * One method logs the current epoch milliseconds at info level under tag S; the other logs E at
 * error level when Math.random() exceeds 0.5 and an Exception is caught.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeExceptionLogger {
    public TimeExceptionLogger() {
    }

    public void logCurrentTime() {
        long now = System.currentTimeMillis();
        Log.i("S", now + "");
    }

    public void logCaughtFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
