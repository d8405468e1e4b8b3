/*
 * Sorts the fixed array {1, 2, 3}, which sorting leaves unchanged, and logs its length as "S:3".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortedArrayLogger2 {
    public void logSortedArray() {
        int[] inputArray = new int[]{1, 2, 3};
        Arrays.sort(inputArray);
        Log.d("A", "S:" + inputArray.length);
    }
}
