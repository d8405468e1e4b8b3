/*
 * Two stateless verbose loggers. One logs a random square root in [0, 10). The other logs the sum
 * of 0 through 4, "R:10".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootAndIterationLogger {
    public void logSqrtSample() {
        double value = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + value);
    }

    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
