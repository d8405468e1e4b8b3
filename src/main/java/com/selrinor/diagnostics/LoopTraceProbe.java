/*
 * Loops i from 0 to 4, adding each, then verbose-logs R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopTraceProbe {
    public void logLoopSum() {
        int s = 0;
        for (int i = 0; i < 5; i++) {
            s += i;
        }
        Log.v("M", "R:" + s);
    }
}
