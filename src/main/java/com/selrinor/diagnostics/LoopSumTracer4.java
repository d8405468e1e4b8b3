/*
 * Logs at verbose level the sum of 0 through 4, always 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumTracer4 {
    public void logLoopSum() {
        int s = 0; for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }
}
