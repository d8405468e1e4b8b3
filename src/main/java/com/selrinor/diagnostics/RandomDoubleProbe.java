/*
 * Both methods compute the square root of Math.random() * 100 and log it at verbose level under
 * tag "D".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomDoubleProbe {
    public RandomDoubleProbe() {
    }

    public void logRandomSqrt() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }

    /**
     * Uses a fresh draw, so its value is independent of logRandomSqrt; a draw of 0.04 logs
     * "R:2.0".
     */
    public void logRandomSqrtAgain() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
