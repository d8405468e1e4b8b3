/*
 * Two independent methods: one logs the square root of a random value in [0, 100), the other logs
 * the largest element of {1, 2, 3}.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class RandomRootSortLogger {
    public void logRandomRoot() {
        double val = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(val));
    }

    public void logSortedArray() {
        int[] arr = new int[]{1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr[arr.length - 1]);
    }
}
