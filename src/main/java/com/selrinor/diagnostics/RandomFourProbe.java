/*
 * Takes a random number in [0, 1), multiplies it by 100 and verbose-logs its square root. For
 * example, a draw of 0.25 gives 25 and logs R:5.0.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomFourProbe {
    public void logRandomRoot() {
        double rand = Math.random();
        double scaled = rand * 100.0;
        double root = Math.sqrt(scaled);
        Log.v("D", "R:" + root);
    }
}
