/*
 * Two stateless verbose/error loggers. One logs the sum 0 through 4. The other throws and catches
 * an exception in about half of calls, logging "E".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class IterationAndExceptionLogger {
    public void logLoopSum() {
        int total = 0;
        // Adds 0+1+2+3+4, so the logged result is "R:10".
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }

    public void logRandomException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
