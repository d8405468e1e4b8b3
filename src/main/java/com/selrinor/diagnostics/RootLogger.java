/*
 * Logs R: followed by the square root of Math.random times 100, which lies in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootLogger {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
