/*
 * One method logs R: with a random square root in [0, 10); the other reads the clock once and logs
 * it as V1: under tag T only when even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootParityProbeLogger {

    public RootParityProbeLogger() {
    }

    public void logRandomRoot() {
        double inputValue = Math.random() * 100;
        double root = Math.sqrt(inputValue);
        Log.v("D", "R:" + root);
    }

    public void logTimestampParity() {
        long sample = System.currentTimeMillis();
        if (sample % 2 == 0) {
            Log.d("T", "V1:" + sample);
        }
    }
}
