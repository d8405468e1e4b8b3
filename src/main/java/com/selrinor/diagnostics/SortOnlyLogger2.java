/*
 * Sorts the array {1, 2, 3} and logs its last element, 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortOnlyLogger2 {
    public void logSortedArray() {
        int[] arr = new int[]{1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr[arr.length - 1]);
    }
}
