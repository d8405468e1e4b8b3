/*
 * Verbose-logs the square root of a random sample in [0, 100), computed inline.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomStampProbe {
    public void logRandomRoot() {
        double sample = Math.random() * 100.0;
        Log.v("D", "R:" + Math.sqrt(sample));
    }
}
