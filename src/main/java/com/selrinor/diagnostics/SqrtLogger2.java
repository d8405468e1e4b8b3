/*
 * Logs the square root of a random value in [0, 100), giving [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SqrtLogger2 {
    public void logRandomRoot() {
        double root = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + root);
    }
}
