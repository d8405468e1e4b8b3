/*
 * Logs the square root of Math.random() times 100, a value in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootTracer2 {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100.0));
    }
}
