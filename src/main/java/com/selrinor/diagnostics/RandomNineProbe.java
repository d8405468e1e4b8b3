/*
 * Logs, at verbose level under tag D, the square root of a random value in [0, 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomNineProbe {
    public void logRandomRoot() {
        double num = Math.random() * 100.0;
        double root = Math.sqrt(num);
        Log.v("D", "R:" + root);
    }
}
