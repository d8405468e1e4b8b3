/*
 * Logs the square root of a random number scaled by 100, so the logged result lies in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomSixProbe {
    public void logRandomRoot() {
        double pick = Math.random() * 100.0;
        double root = Math.sqrt(pick);
        Log.v("D", "R:" + root);
    }
}
