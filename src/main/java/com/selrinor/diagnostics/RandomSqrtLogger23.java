/*
 * Verbose-logs the square root of Math.random() * 100, a value in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomSqrtLogger23 {
    public void logRandomSqrt() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
