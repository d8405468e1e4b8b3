/*
 * Debug-logs the current millisecond when it is even, and verbose-logs sqrt of a random value
 * below 100, for example 25 gives R:5.0.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimeRootProbe {
    public void logEvenTime() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }

    public void logRandomRoot() {
        double r = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(r));
    }
}
