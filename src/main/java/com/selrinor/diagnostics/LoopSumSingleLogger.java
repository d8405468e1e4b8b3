/*
 * Logs the sum of the loop indices 0 to 4, which is always 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumSingleLogger {
    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }
}
