/*
 * Verbose-logs a root in [0, 10), taken from a random value in [0, 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootSpreadLogger {
    public void logRandomRoot() { Log.v("D", "R:" + Math.sqrt(Math.random() * 100)); }
}
