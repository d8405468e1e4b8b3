package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortFlowProbe {
    /**
     * Sort an array and log its length.
     */
    public void logSortedArray() {
        int[] a = {1, 2, 3};
        Arrays.sort(a);
        // Always logs S:3, since sorting never changes array length.
        Log.d("A", "S:" + a.length);
    }
}
