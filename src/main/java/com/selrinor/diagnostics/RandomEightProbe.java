/*
 * Verbose-logs the square root of a random number scaled to [0, 100), giving a result below 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomEightProbe {
    public void logRandomRoot() {
        double check = Math.random() * 100.0;
        double root = Math.sqrt(check);
        Log.v("D", "R:" + root);
    }
}
