/*
 * Sorts {1, 2, 3} and logs its unchanged length, S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortSoloProbe {
    public void logSortedArray() {
        int[] a = {1, 2, 3};
        Arrays.sort(a);
        Log.d("A", "S:" + a.length);
    }
}
