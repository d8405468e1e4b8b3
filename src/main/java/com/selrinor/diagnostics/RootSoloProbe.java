/*
 * Verbose-logs R: followed by sqrt of Math.random() times 100.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootSoloProbe {
    public void logRandomRoot() {
        double r = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(r));
    }
}
