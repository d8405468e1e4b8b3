/*
 * Adds indices 0 through 4 into a counter and verbose-logs the total, always 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopCounterLogger {
    public void logLoopSum() {
        int loop = 0;
        for (int i = 0; i < 5; i++) {
            loop += i;
        }
        Log.v("M", "R:" + loop);
    }
}
