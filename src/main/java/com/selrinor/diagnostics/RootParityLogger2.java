/*
 * One method logs the square root of a random input in [0, 100) under tag D; the other logs the
 * current millisecond time as V1: only when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootParityLogger2 {

    public RootParityLogger2() {
    }

    public void logRandomRoot() {
        double simulatedInput = Math.random() * 100;
        double simulatedOutput = Math.sqrt(simulatedInput);
        Log.v("D", "R:" + simulatedOutput);
    }

    public void logTimestampParity() {
        long sample = System.currentTimeMillis();
        if (sample % 2 == 0) {
            Log.d("T", "V1:" + sample);
        }
    }
}
