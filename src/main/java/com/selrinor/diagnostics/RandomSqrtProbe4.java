/*
 * Takes a random draw in [0, 1) and scales it by 100 before logging the square root. For example,
 * a draw of 0.64 gives 64 and logs R:8.0.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomSqrtProbe4 {
    public void logRandomRoot() {
        double raw = Math.random();
        double scaled = raw * 100.0;
        double root = Math.sqrt(scaled);
        Log.v("D", "R:" + root);
    }
}
