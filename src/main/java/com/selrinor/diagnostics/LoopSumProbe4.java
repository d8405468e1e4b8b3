/*
 * Accumulates the loop indexes 0 to 4 into a total of 10 and writes R:10 under tag M.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumProbe4 {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
