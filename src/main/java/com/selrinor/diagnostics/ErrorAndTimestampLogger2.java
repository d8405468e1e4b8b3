/*
 * simulateError logs error message E when a random draw exceeds 0.5; logTimestamp logs the current
 * epoch milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorAndTimestampLogger2 {
    public void simulateError() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception h) {
            Log.e("E", h.getMessage());
        }
    }

    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
