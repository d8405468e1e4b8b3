/*
 * Sorts a local three-element array and logs its length at debug level; the length stays 3 after
 * sorting, so the message is "S:3".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ArraySortLogger5 {
    public ArraySortLogger5() {
    }

    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        Arrays.sort(numbers);
        Log.d("A", "S:" + numbers.length);
    }
}
