package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

/**
 * Sorts the fixed array {1,2,3} and debug-logs its length, S:3, not its elements.
 */
public class SortArrayProbe {
    public void logSortedArray() {
        int[] data = new int[]{1,2,3};
        Arrays.sort(data);
        Log.d("A", "S:" + data.length);
    }
}
