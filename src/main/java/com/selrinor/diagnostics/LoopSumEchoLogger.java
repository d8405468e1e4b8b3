/*
 * Adds 0 through 4 and logs the result, which is 10, at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumEchoLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
