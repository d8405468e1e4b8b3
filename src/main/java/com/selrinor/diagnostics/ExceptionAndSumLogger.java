/*
 * Logs an exception message on about half of calls, and separately logs a fixed sum.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionAndSumLogger {
    public void throwAndLogException() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logSum() {
        // The loop adds 0, 1, 2, 3 and 4, so total is always 10.
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }
}
