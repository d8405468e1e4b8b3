/*
 * Draws a random value in [0, 100) and verbose-logs its square root, in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootSampleLogger3 {
    public void logRandomRoot() {
        double v = Math.random() * 100;
        double r = Math.sqrt(v);
        Log.v("D", "R:" + r);
    }
}
