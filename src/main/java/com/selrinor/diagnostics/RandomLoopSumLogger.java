package com.selrinor.diagnostics;

import android.util.Log;

public class RandomLoopSumLogger {
    public void logRandomSqrt() {
        double value = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(value));
    }

    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        // This is always R:10, the sum of 0 through 4.
        Log.v("M", "R:" + sum);
    }
}
