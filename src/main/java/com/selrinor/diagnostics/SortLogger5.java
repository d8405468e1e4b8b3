/*
 * Creates and sorts {1, 2, 3} on each call, then logs its length, "S:3", under tag "A".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLogger5 {
    public SortLogger5() {
    }

    public void logSortedArray() {
        int[] values = {1, 2, 3};
        Arrays.sort(values);
        Log.d("A", "S:" + values.length);
    }
}
