package com.selrinor.diagnostics;

import android.util.Log;

public class RandomSqrtLogger {
    public RandomSqrtLogger() {
    }

    public void logRandomSqrt() {
        // The square root of [0, 100) gives a logged value in [0, 10).
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
