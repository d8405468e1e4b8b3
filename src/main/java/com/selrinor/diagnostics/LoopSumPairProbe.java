/*
 * Both methods run the same loop and log the same sum, 0+1+2+3+4 = 10; neither depends on the
 * other.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumPairProbe {
    public void logLoopSumOne() {
        int s = 0; for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }
    public void logLoopSumTwo() {
        int s = 0; for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }
}
