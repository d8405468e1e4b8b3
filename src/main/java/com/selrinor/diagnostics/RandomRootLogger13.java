package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLogger13 {
    /**
     * This method logs a random root using the Log.v method.
     */
    public void logRandomRoot() {
    	// Calculate the square root of a random number
        double randomRoot = Math.sqrt(Math.random() * 100);
        // The input lies in [0, 100), so the logged root lies in [0, 10).
        Log.v("D","R:" + randomRoot);
    }
}
