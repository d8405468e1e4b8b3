/*
 * Sums the integers 0 through 4 and verbose-logs "R:10" on every call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class IterationSumLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
