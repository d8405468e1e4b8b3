/*
 * Logs sqrt(random × 100), in [0, 10); 0.36 gives 6.0.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SqrtSampleLogger {
    public void logSqrtSample() {
        double value = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + value);
    }
}
