/*
 * Sorts a fixed array and logs S:3, and logs the square root of a random value in [0, 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndSqrtLogger {
    public void sortAndLog() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + 3);
    }

    public void logRandomRoot() {
        double root = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + root);
    }
}
