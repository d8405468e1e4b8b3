/*
 * Verbose-logs the square root of a random value in [0, 100), computed inline.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomSampleThreeProbe {
    public void logRandomRoot() {
        double base = Math.random() * 100.0;
        Log.v("D", "R:" + Math.sqrt(base));
    }
}
