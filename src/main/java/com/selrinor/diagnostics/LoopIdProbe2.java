/*
 * Adds 0 through 4 and verbose-logs the sum as R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopIdProbe2 {
    public void logLoopSum() {
        int s = 0;
        for (int i = 0; i < 5; i++) {
            s += i;
        }
        Log.v("M", "R:" + s);
    }
}
