package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

/**
 * Verbose-logs a random root in [0, 10), and separately debug-logs the length, 3, of a sorted
 * three-element array.
 */
public class RootAndSortLogger {
    public void logRandomRoot() { Log.v("D", "R:" + Math.sqrt(Math.random() * 100)); }

    public void logSortedArray() {
        int[] data = new int[]{1,2,3};
        Arrays.sort(data);
        Log.d("A", "S:" + data.length);
    }
}
