/*
 * Logs the length of a sorted three-element array as "S:3". It also logs the square root of a
 * random value in [0, 100), which falls in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortRootProbe {
    public void logSortedArray() {
        final int[] arr = new int[]{1, 2, 3};
        Arrays.sort(arr);
        final int length = arr.length;
        Log.d("A", "S:" + length);
    }

    public void logRandomRoot() {
        double random = Math.random();
        double value = random * 100.0;
        double root = Math.sqrt(value);
        Log.v("D", "R:" + root);
    }
}
