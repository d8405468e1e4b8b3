/*
 * Holds two unrelated loggers: one logs a random square root in [0, 10), and the other logs the
 * length of the sorted array {1, 2, 3}.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class RandomRootSortPairLogger {
    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }

    public void logSortedSample() {
        int[] input = {1, 2, 3};
        Arrays.sort(input);
        Log.d("A", "S:" + input.length);
    }
}
