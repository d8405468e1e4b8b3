/*
 * Sorts the array {1, 2, 3} in place and debug-logs S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortNestProbe {
    public void logSortedArray() {
        int[] a = {1, 2, 3};
        Arrays.sort(a);
        Log.d("A", "S:" + a.length);
    }
}
