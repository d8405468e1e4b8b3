package com.selrinor.diagnostics;

import android.util.Log;

public class LoopRootProbe {

    /**
     * Loops over a sequence of numbers and accumulates a sum before logging it.
     */
    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        // The bound is exclusive, so 0+1+2+3+4 = 10, logged as R:10.
        Log.v("M", "R:" + total);
    }

    /**
     * Calculates the square root of a random double value and logs it.
     */
    public void logRandomRoot() {
        double baseValue = Math.random() * 100.0;
        // The base lies in [0, 100), so the root lies in [0, 10).
        Log.v("D", "R:" + Math.sqrt(baseValue));
    }
}
