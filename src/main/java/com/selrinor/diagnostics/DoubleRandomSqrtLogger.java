package com.selrinor.diagnostics;

import android.util.Log;

public class DoubleRandomSqrtLogger {
    public void logRandomSqrt() {
        double value = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(value));
    }

    /**
     * This is the same body as logRandomSqrt, with an independent random draw.
     */
    public void logRandomRoot() {
        double value = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(value));
    }
}
