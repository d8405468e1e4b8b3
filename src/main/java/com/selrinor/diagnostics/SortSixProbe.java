/*
 * Sorts a small local int array in place, then debug-logs the literal text S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortSixProbe {
    public void sortAndLogSum() {
        int[] arr = { 1, 2, 3 };
        Arrays.sort(arr);
        Log.d("A", "S:" + 3);
    }
}
