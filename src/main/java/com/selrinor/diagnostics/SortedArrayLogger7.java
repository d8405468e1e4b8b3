/*
 * Two methods each sort a fixed array {1, 2, 3} and log its length, and both write the same line
 * "S:3".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortedArrayLogger7 {
    public void logSortedArray() {
        int[] inputArray = new int[]{1, 2, 3};
        Arrays.sort(inputArray);
        Log.d("A", "S:" + inputArray.length);
    }

    public void verifySortedArray() {
        int[] values = new int[]{1, 2, 3};
        Arrays.sort(values);
        Log.d("A", "S:" + values.length);
    }
}
