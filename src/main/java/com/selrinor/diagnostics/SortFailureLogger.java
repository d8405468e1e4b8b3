/*
 * Two independent methods: one logs the largest element of a sorted fixed array, the other logs an
 * error on random draws above 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortFailureLogger {
    public void logSortedArray() {
        int[] arr = new int[]{1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr[arr.length - 1]);
    }

    public void logRandomFailure() {
        try {
            double r = Math.random();
            // Math.random returns values in [0, 1), so this branch runs on roughly half of calls.
            if (r > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
