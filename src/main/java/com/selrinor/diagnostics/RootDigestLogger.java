/*
 * Verbose-logs the square root of a random value below 100, so the result is below 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootDigestLogger {
    public void logRandomRoot() {
        double v = Math.random() * 100;
        double r = Math.sqrt(v);
        Log.v("D", "R:" + r);
    }
}
