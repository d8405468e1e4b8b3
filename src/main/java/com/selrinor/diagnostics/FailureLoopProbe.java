/*
 * Logs a caught exception's message at error level on about half of calls, and separately logs the
 * sum of 0 through 4, which is 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureLoopProbe {

    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }

    public void sumLoopAndLog() {
        int sum = 0;
        // The loop adds 0+1+2+3+4, so the log line is always "R:10".
        for (int i=0; i<5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
