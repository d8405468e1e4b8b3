/*
 * Two identical methods each sort a fresh array of 1, 2, 3 and debug-log its length, always 3;
 * they share no state.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortPairLogger {
    public void logSortedArray() {
        int[] a = {1, 2, 3};
        Arrays.sort(a);
        Log.d("A", "S:" + a.length);
    }

    public void logSortedArrayRepeat() {
        int[] a = {1, 2, 3};
        Arrays.sort(a);
        Log.d("A", "S:" + a.length);
    }
}
