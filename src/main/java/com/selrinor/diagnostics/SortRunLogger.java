package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

/**
 * Sorts a fresh {1,2,3} array on each call and logs its size as S:3.
 */
public class SortRunLogger {
    public void logSortedArray() {
        int[] data = new int[]{1,2,3};
        Arrays.sort(data);
        Log.d("A", "S:" + data.length);
    }
}
