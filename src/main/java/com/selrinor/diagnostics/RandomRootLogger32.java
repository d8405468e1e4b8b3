package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLogger32 {
    /**
     * This method logs a random root using the Log.v method.
     */
    public void logRandomRoot() {
        // The input lies in [0, 100), so the logged root lies in [0, 10).
        double randomRoot = Math.sqrt(Math.random() * 100);
        Log.v("D","R:" + randomRoot);
    }
}
