package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLogger {
    public void logRandomRoot() {
        // The argument lies in [0, 100), so the root lies in [0, 10).
        double root = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + root);
    }
}
