/*
 * Logs "S:3" after sorting a fixed three-element array, then logs the square root of a random
 * value in [0, 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndRandomRootLogger {
    public void logSortedArray() {
        int[] inputArray = new int[]{1, 2, 3};
        Arrays.sort(inputArray);
        Log.d("A", "S:" + inputArray.length);
    }

    public void logRandomRoot() {
        double rnd = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + rnd);
    }
}
