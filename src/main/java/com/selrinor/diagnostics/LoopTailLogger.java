/*
 * Accumulates the indices of a five-step loop and logs the total, R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopTailLogger {
    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }
}
