/*
 * Computes the square root of a random number below 100 and writes it as R: at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootProbe3 {
    public void logRandomRoot() {
        double val = Math.random() * 100.0;
        double root = Math.sqrt(val);
        Log.v("D", "R:" + root);
    }
}
