/*
 * Logs a caught exception's message E on about half of calls, or logs epoch milliseconds at info
 * level under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorAndTimestampLogger {
    public void logCaughtError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
