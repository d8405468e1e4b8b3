/*
 * Sorts a local array of three ints in place and writes the fixed debug message S:3 under tag A.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortTripleProbe {
    public void sortAndLogSum() {
        int[] values = { 1, 2, 3 };
        Arrays.sort(values);
        Log.d("A", "S:" + 3);
    }
}
