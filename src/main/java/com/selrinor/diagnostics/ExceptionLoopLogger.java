/*
 * The two methods share no state: one throws and catches an Exception when Math.random() exceeds
 * 0.5, logging E at error level; the other logs R:10, the sum 0+1+2+3+4.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionLoopLogger {
    public ExceptionLoopLogger() {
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

    public void logLoopTotal() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
