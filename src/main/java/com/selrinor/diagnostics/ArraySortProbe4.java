/*
 * Sorts a local three-element int array in place and debug-logs the constant text S:3 under tag A.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ArraySortProbe4 {
    public void sortAndLogSum() {
        int[] items = { 1, 2, 3 };
        Arrays.sort(items);
        Log.d("A", "S:" + 3);
    }
}
