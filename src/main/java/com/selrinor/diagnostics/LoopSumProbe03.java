/*
 * Two methods each sum 0 through 4 and log the result at verbose level.
 */
package com.selrinor.diagnostics;

public class LoopSumProbe03 {
    public void logLoopSum() {
        int s = 0; for (int i = 0; i < 5; i++) s += i;
        android.util.Log.v("M", "R:" + s);
    }
    public void logLoopSumAgain() {
        // Local state only, so both methods log R:10 on every call.
        int s = 0; for (int i = 0; i < 5; i++) s += i;
        android.util.Log.v("M", "R:" + s);
    }
}
