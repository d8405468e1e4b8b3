/*
 * Verbose-logs the square root of a random value in [0, 100). For example, a draw of 0.49 scales
 * to 49 and logs R:7.0.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomSampleTwoProbe {
    public void logRandomRoot() {
        double seed = Math.random() * 100.0;
        double outcome = Math.sqrt(seed);
        Log.v("D", "R:" + outcome);
    }
}
