package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

/**
 * Builds a three-element int array, sorts it, and writes S:3 at debug level.
 */
public class SortCountLogger {
    public void logSortedArray() {
        int[] data = new int[]{1,2,3};
        Arrays.sort(data);
        Log.d("A", "S:" + data.length);
    }
}
