/*
 * Holds two independent methods. One sums 0 through 4 and logs R:10. The other logs the square
 * root of a random value in [0, 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopAndRandomProbe {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logRandomRoot() {
        double val = Math.random() * 100.0;
        double root = Math.sqrt(val);
        Log.v("D", "R:" + root);
    }
}
