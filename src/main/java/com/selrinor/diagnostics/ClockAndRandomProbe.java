/*
 * Holds two independent methods. One logs current epoch milliseconds. The other logs the square
 * root of a random value in [0, 100), which falls in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockAndRandomProbe {
    public void logClockMillis() {
        long ts = System.currentTimeMillis();
        Log.i("S", "" + ts);
    }

    public void logRandomRoot() {
        double rand = Math.random() * 100.0;
        double root = Math.sqrt(rand);
        Log.v("D", "R:" + root);
    }
}
