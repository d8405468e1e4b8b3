package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLogger16 {
    public void logRandomSqrt() {
        double value = Math.random() * 100;
        // The root of [0, 100) is in [0, 10) and never NaN.
        Log.v("D", "R:" + Math.sqrt(value));
    }
}
