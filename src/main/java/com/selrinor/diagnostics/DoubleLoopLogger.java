/*
 * Both methods add 0 through 4 into a local int and log the result at verbose level, so each call
 * writes R:10 under tag M.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class DoubleLoopLogger {
    public DoubleLoopLogger() {
    }

    public void logLoopTotal() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logLoopTotalRepeat() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
