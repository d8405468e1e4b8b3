/*
 * Draws a random value below 100 and verbose-logs its square root under tag D.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomSevenProbe {
    public void logRandomRoot() {
        double roll = Math.random() * 100.0;
        double root = Math.sqrt(roll);
        Log.v("D", "R:" + root);
    }
}
