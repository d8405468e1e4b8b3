/*
 * Sums the loop counters 0 through 4 and writes R:10 to the verbose log.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopTotalLogger3 {
    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }
}
