/*
 * One method logs R:10, the sum 0+1+2+3+4, under tag M; the other logs R: with the square root of
 * Math.random() times 100, in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopRootLogger2 {

    public LoopRootLogger2() {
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
