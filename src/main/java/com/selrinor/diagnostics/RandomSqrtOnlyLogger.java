package com.selrinor.diagnostics;

import android.util.Log;

public class RandomSqrtOnlyLogger {
    public void logRandomSqrt() {
        double value = Math.random() * 100;
        // value is in [0, 100), so the root is in [0, 10).
        Log.v("D", "R:" + Math.sqrt(value));
    }
}
