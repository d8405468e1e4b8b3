/*
 * Sorts a three-element int array and logs its length, "S:3", which sorting cannot change.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAltProbe {
    public void logSortedArray() {
        final int[] arr = new int[]{1, 2, 3};
        Arrays.sort(arr);
        final int length = arr.length;
        Log.d("A", "S:" + length);
    }
}
