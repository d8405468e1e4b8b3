/*
 * Totals 0+1+2+3+4 in a loop and verbose-logs R:10 under tag M.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopTotalProbe {
    public void logLoopTotal() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }
}
