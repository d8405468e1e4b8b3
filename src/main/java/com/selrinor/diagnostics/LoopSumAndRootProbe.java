/*
 * Logs the loop sum 0+1+2+3+4 = 10, and separately a random square root in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumAndRootProbe {
    public void logLoopSum() {
        int s = 0; for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100.0));
    }
}
