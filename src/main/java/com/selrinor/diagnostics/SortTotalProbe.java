/*
 * Logs S:3 under tag A after sorting a three-element array.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortTotalProbe {
    public void logSortedArray() {
        int[] a = {1, 2, 3};
        Arrays.sort(a);
        Log.d("A", "S:" + a.length);
    }
}
