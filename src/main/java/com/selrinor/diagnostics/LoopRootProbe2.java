/*
 * Logs the sum of 0 through 4, which is 10, and separately logs the square root of a random value
 * in [0, 100), which lies below 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopRootProbe2 {

    public void sumLoopAndLog() {
        int sum = 0;
        for (int i=0; i<5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logRandomRoot() {
        double random = Math.random() * 100;
        double rootValue = Math.sqrt(random);
        Log.v("D", "R:" + rootValue);
    }
}
