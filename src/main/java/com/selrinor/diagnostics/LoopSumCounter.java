/*
 * Sums the loop indices 0 to 4 into 10 and writes R:10 at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumCounter {
    public void logLoopSum() {
        int sum = 0;
        for (int i=0;i<5;i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
