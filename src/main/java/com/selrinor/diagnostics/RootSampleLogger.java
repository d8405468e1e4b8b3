/*
 * Logs R: followed by the square root of Math.random() × 100, a value from 0 up to 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootSampleLogger {
    public void logRandomRoot() { Log.v("D", "R:" + Math.sqrt(Math.random() * 100)); }
}
