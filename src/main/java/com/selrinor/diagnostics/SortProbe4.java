/*
 * Sorts a fresh array of three ints and logs only its length, producing "S:3" at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortProbe4 {

    public SortProbe4() {
    }
    public void logSortedArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }
}
