package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLogger52 {
    /**
     * This method logs a random root using the Log.v method.
     */
    public void logRandomRoot() {
        double randomRoot = Math.sqrt(Math.random() * 100);
        Log.v("D","R:" + randomRoot);
    }
}
