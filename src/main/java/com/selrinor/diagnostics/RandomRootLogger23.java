package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLogger23 {
    /**
     * Logs a random root using the Log.v method.
     */
    public void logRandomRoot() {
        // The input lies in [0, 100), so the root lies in [0, 10). For example, 25 gives 5.0.
        double randomRoot = Math.sqrt(Math.random() * 100);
        Log.v("D","R:" + randomRoot);
    }
    
    
}
