/*
 * Adds 0, 1, 2, 3 and 4, then verbose-logs the total as R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumLoggerTwo2 {
    public void logLoopSum() {
        int acc = 0;
        for (int i = 0; i < 5; i++) {
            acc += i;
        }
        Log.v("M", "R:" + acc);
    }
}
