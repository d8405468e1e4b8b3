/*
 * Sums 0 through 4, giving 10, and logs R:10 at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumLogger3 {
    public void logLoopSum() {
        int total = 0; for (int i = 0; i < 5; i++) total += i; Log.v("M", "R:" + total);
    }
}
