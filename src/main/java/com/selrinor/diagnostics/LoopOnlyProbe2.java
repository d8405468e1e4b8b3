/*
 * Accumulates j from 0 to 4 into i and verbose-logs R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopOnlyProbe2 {
    public void logLoopSum() {
        int i = 0;
        for (int j = 0; j < 5; j++) {
            i += j;
        }
        Log.v("M", "R:" + i);
    }
}
