/*
 * Both methods sort a fixed three-element array and log only its length, which sorting cannot
 * change, so each call writes S:3 at debug level under tag A.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class DoubleSortLogger2 {
    public DoubleSortLogger2() {
    }

    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        Arrays.sort(numbers);
        Log.d("A", "S:" + numbers.length);
    }

    public void logSortedArrayRepeat() {
        int[] numbers = {1, 2, 3};
        Arrays.sort(numbers);
        Log.d("A", "S:" + numbers.length);
    }
}
