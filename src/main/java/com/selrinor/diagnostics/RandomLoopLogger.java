package com.selrinor.diagnostics;

import android.util.Log;

public class RandomLoopLogger {
    public void logRandomSqrt() {
        // The root of a value in [0, 100) falls in [0, 10).
        double value = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(value));
    }

    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        // 0+1+2+3+4 is always 10.
        Log.v("M", "R:" + sum);
    }
}
