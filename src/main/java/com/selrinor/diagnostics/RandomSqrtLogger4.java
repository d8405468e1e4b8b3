package com.selrinor.diagnostics;

import android.util.Log;

public class RandomSqrtLogger4 {
    public void logRandomSqrt() {
        double value = Math.random() * 100;
        // Scaling to [0, 100) keeps the root in [0, 10).
        Log.v("D", "R:" + Math.sqrt(value));
    }
}
