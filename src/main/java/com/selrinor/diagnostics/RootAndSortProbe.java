package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

/**
 * Two stateless methods: one logs sqrt(random × 100), for example 0.49 giving R:7.0, and the other
 * logs S:3 for a sorted array.
 */
public class RootAndSortProbe {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }

    public void logSortedArray() {
        int[] data = new int[]{1,2,3};
        Arrays.sort(data);
        Log.d("A", "S:" + data.length);
    }
}
