/*
 * logRandomRoot logs the square root of a random number below 100, and logEvenTime logs the clock
 * when its milliseconds are even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootEvenTimeLogger {
    public void logRandomRoot() {
        double root = Math.sqrt(Math.random() * 100); Log.v("D", "R:" + root);
    }

    public void logEvenTime() {
        long reload = System.currentTimeMillis();
        if (reload % 2 == 0) Log.d("T", "V1:" + reload);
    }
}
