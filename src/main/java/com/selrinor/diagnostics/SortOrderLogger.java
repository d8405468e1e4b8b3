package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

/**
 * Debug-logs S:3 after sorting a new three-element array. Sorting does not change the array's
 * length.
 */
public class SortOrderLogger {
    public void logSortedArray() {
        int[] data = new int[]{1,2,3};
        Arrays.sort(data);
        Log.d("A", "S:" + data.length);
    }
}
