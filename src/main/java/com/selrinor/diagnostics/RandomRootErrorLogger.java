/*
 * Logs the square root of a random value in [0, 100), which lies below 10, and on just under half
 * of calls logs a caught error.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootErrorLogger {
    public void logRandomRoot() {
        double val = Math.random() * 100;
        double root = Math.sqrt(val);
        Log.v("D", "R:" + root);
    }

    public void logRandomError() {
        try {
            if (Math.random() > 0.5) throw new Exception ("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }


}
