/*
 * Logs the square root of a random value in [0, 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SqrtLogger3 {
    public void logRandomRoot() {
        double result = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + result);
    }
}
