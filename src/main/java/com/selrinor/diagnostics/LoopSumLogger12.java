/*
 * Adds 0 through 4 in a loop and logs the total, "R:10", at verbose level under tag "M".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumLogger12 {
    public LoopSumLogger12() {
    }

    public void logLoopSum() {
        int t = 0;
        for (int i = 0; i < 5; i++) {
            t += i;
        }
        Log.v("M", "R:" + t);
    }
}
