/*
 * Verbose-logs the fixed sum 0+1+2+3+4, giving R:10, and on about half of calls throws, catches
 * and error-logs an exception.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopAndErrorLogger {
    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }

    public void throwAndLogError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
