/*
 * Scales Math.random() to [0, 100) and logs the square root, which lies in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomSampleProbe {
    public void logRandomRoot() {
        double raw = Math.random() * 100.0;
        double root = Math.sqrt(raw);
        Log.v("D", "R:" + root);
    }
}
