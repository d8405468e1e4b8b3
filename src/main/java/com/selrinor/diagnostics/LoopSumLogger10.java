/*
 * Sums the indices 0 to 4 and verbose-logs the result, which is R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumLogger10 {
    public void logLoopSum() {
        int acc = 0;
        for (int idx = 0; idx < 5; idx++) {
            acc += idx;
        }
        Log.v("M", "R:" + acc);
    }
}
