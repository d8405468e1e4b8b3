/*
 * Draws a random value below 100 and verbose-logs its square root, for example 64 giving R:8.0.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootSampler {
    public void logRandomRoot() { Log.v("D", "R:" + Math.sqrt(Math.random() * 100)); }
}
