/*
 * Adds 0 through 4 and verbose-logs the total, 10, as "R:10".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumLogger58 {
    public void logLoopSum() {
        int sum = 0;
        for (int j = 0; j < 5; j++) {
            sum += j;
        }
        Log.v("M", "R:" + sum);
    }
}
