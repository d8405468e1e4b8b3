/*
 * Two independent loggers: one throws and catches an exception on random calls, the other writes
 * epoch milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorAndStampLogger {
    public void throwAndLogError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }

    public void logCurrentTime() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
