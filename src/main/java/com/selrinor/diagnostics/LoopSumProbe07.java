/*
 * Sums 0 through 4 and logs the result, R:10, at verbose level.
 */
package com.selrinor.diagnostics;

public class LoopSumProbe07 {
    public void logLoopSum() {
        int s = 0; for (int i = 0; i < 5; i++) s += i;
        android.util.Log.v("M", "R:" + s);
    }
}
