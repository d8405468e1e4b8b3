/*
 * Sorts a three-element array and logs its final element at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortedArrayEchoLogger {
    public void logSortedArray() {
        int[] arr = new int[]{1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr[arr.length - 1]);
    }
}
