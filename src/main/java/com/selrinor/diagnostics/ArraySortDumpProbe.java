/*
 * Sorts a local int array {1, 2, 3} in place, then debug-logs the fixed text S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ArraySortDumpProbe {
    public void sortAndLogSum() {
        int[] a = { 1, 2, 3 };
        Arrays.sort(a);
        Log.d("A", "S:" + 3);
    }
}
