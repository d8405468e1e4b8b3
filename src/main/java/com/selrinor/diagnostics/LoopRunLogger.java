/*
 * Adds 0 through 4, which gives 0+1+2+3+4 = 10, and verbose-logs R:10 on each call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopRunLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i=0;i<5;i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
