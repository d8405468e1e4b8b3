/*
 * Logs the square root of a random value in [0,100), which lies in [0,10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomSqrtTracker {
    public void logRandomSqrt() {
        double result = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + result);
    }
}
