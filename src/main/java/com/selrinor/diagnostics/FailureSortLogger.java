/*
 * Two independent methods: one randomly logs an error, the other logs the largest element of a
 * sorted fixed array.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class FailureSortLogger {
    public void logRandomFailure() {
        try {
            double r = Math.random();
            if (r > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }

    public void logSortedArray() {
        int[] arr = new int[]{1, 2, 3};
        Arrays.sort(arr);
        // The sorted array {1, 2, 3} ends in 3, so this logs "S:3".
        Log.d("A", "S:" + arr[arr.length - 1]);
    }
}
