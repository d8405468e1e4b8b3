/*
 * Draws a random number in [0, 100) and logs its square root at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootTracer {
    public void logRandomSqrt() {
        double r = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(r));
    }
}
