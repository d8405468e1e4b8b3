/*
 * Sorts an already ordered three-element array and logs its length, S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLogger2 {
    public void logSortedArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }
}
