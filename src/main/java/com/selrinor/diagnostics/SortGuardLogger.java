/*
 * Sorts a three-element array built on each call and logs its length at debug level, which is
 * always "S:3".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortGuardLogger {
    public SortGuardLogger() {
    }

    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        Arrays.sort(numbers);
        Log.d("A", "S:" + numbers.length);
    }
}
