/*
 * Logs the square root of a random value in [0, 100), so the result is always under 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLogger6 {
    public void logRandomRoot() {
        double val = Math.random() * 100;
        double root = Math.sqrt(val);
        Log.v("D", "R:" + root);
    }


}
