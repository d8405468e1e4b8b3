/*
 * Sums i for i from 0 to 4, which is 0+1+2+3+4 = 10, and verbose-logs R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopRunProbe2 {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
