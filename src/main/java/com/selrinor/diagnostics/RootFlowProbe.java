/*
 * Verbose-logs sqrt of a random number in [0, 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootFlowProbe {
    public void logRandomRoot() {
        double r = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(r));
    }
}
