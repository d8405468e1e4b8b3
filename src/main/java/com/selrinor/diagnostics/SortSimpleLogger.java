/*
 * Sorts a fixed array of three ints and logs its length, S:3, at debug level under tag A.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortSimpleLogger {
    public SortSimpleLogger() {
    }

    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        Arrays.sort(numbers);
        Log.d("A", "S:" + numbers.length);
    }
}
