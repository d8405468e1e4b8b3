/*
 * Two unrelated methods: one throws and catches an exception for random draws above 0.5, and one
 * logs the current epoch time.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionAndTimeLogger {
    public void logCaughtException() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            // The exception never leaves the method, and the logged message is the constructor
            // text E.
            Log.e("E", e.getMessage());
        }
    }

    public void logCurrentTime() {
        long currentTimestamp = System.currentTimeMillis();
        Log.i("S", "" + currentTimestamp);
    }
}
