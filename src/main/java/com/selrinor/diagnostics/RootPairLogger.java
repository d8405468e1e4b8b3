/*
 * Both methods take a separate random draw and verbose-log its scaled square root, in [0, 10).
 * Their outputs differ per call.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootPairLogger {
    public void logSqrtSample2() {
        double value = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + value);
    }

    public void logSqrtSample() {
        double value = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + value);
    }
}
