package com.selrinor.diagnostics;

import android.util.Log;

/**
 * Both methods sum 0 through 4 with the same loop and verbose-logs under tag M, so each call
 * writes R:10.
 */
public class LoopPairProbe {
    public void logLoopSum() {
        int s = 0;
        for (int i = 0; i < 5; i++) {
            s += i;
        }
        Log.v("M", "R:" + s);
    }

    public void logLoopTotal() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }
}
