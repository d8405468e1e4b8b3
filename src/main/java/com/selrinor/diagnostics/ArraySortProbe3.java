/*
 * Builds and sorts the array {1, 2, 3}, then logs only its length, "S:3", under tag "A" at debug
 * level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ArraySortProbe3 {
    public ArraySortProbe3() {
    }

    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        Arrays.sort(numbers);
        Log.d("A", "S:" + numbers.length);
    }
}
