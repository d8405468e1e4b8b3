/*
 * Verbose-logs sqrt(random × 100); a draw of 0.64 logs "R:8.0".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootSampleLogger {
    public void logSqrtSample() {
        double value = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + value);
    }
}
