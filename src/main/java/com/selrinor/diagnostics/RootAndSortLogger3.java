/*
 * Two independent loggers. One verbose-logs a random root in [0, 10), e.g. 0.49 gives 7.0. The
 * other sorts a fixed array and logs length 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class RootAndSortLogger3 {
    public void logSqrtSample() {
        double root = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + root);
    }

    public void logSortedArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }
}
