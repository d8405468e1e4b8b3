package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLogger42 {
    /**
     * Logs a random root using the Log.v method.
     */
    public void logRandomRoot() {
        // The input lies in [0, 100), so the root lies in [0, 10). For example, 64 gives 8.0.
        double randomRoot = Math.sqrt(Math.random() * 100);
        Log.v("D","R:" + randomRoot);
    }
}
