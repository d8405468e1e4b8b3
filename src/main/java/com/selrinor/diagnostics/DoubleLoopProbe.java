/*
 * Both methods sum 0 through 4 and log the total at verbose level under tag "M" as "R:10".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class DoubleLoopProbe {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum = sum + i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logLoopSumAgain() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum = sum + i;
        }
        Log.v("M", "R:" + sum);
    }
}
