/*
 * Verbose-logs the square root of a random value below 100, and info-logs the current epoch
 * milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootTimeLogger2 {
    public void logRandomRoot() {
        double r = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(r));
    }

    public void logTimestamp() {
        long t = System.currentTimeMillis();
        Log.i("S", "" + t);
    }
}
