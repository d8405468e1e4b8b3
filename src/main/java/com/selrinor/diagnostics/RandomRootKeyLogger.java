/*
 * Logs the square root of a random number, giving values from 0 up to 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootKeyLogger {
    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }
}
