/*
 * Two unrelated probes with no shared state: a random error thrown, caught and logged at error
 * level when Math.random() exceeds 0.5, and a loop sum logged at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionAndLoopLogger {
    public ExceptionAndLoopLogger() {
    }

    public void raiseAndLogError() {
        try {
            if (Math.random() > .5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    /**
     * Adds 0 through 4, so 0+1+2+3+4 = 10 and the log line is always "R:10".
     */
    public void logLoopSum() {
        int count = 0;
        for (int j = 0; j < 5; j++) {
            count += j;
        }
        Log.v("M", "R:" + count);
    }
}
