/*
 * One method logs R:10, the sum of 0 through 4; the other logs the square root of a random value
 * in [0, 100), a number in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopRandomLogger {
    public LoopRandomLogger() {
    }

    public void logLoopTotal() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logRandomRoot() {
        double inputValue = Math.random() * 100;
        double root = Math.sqrt(inputValue);
        Log.v("D", "R:" + root);
    }
}
