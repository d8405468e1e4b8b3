/*
 * Sorts a three-element local array and writes the constant debug line S:3 under tag A.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLogProbe {
    public void sortAndLogSum() {
        int[] items = { 1, 2, 3 };
        Arrays.sort(items);
        Log.d("A", "S:" + 3);
    }
}
