/*
 * Sorts {1, 2, 3} and logs the element at the last index, which is 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortedArrayLogger10 {
    public void logSortedArray() {
        int[] arr = new int[]{1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr[arr.length - 1]);
    }
}
