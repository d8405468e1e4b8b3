/*
 * Verbose-logs the square root of a random value in [0, 100), so results fall in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootDrawLogger {
    public void logRandomRoot() { Log.v("D", "R:" + Math.sqrt(Math.random() * 100)); }
}
