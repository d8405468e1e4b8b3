/*
 * Verbose-logs the square root of a random value in [0, 100), within [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootValueLogger3 {
    public void logRandomRoot() {
        double v = Math.random() * 100;
        double r = Math.sqrt(v);
        Log.v("D", "R:" + r);
    }
}
