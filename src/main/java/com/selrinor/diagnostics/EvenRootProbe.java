/*
 * Debug-logs the current epoch millisecond only when it is even, and verbose-logs the square root
 * of a random value in [0, 100), so below 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class EvenRootProbe {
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
