/*
 * Logs the square root of a random value below 100, so a result in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLogger3 {
    public void logRandomRoot() {
        double rnd = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + rnd);
    }
}
