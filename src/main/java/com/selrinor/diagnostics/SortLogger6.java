package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLogger6 {
    /**
     * Sorts an array and logs its size using the Log.d() method with the tag "A".
     */
    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        // The input is already ascending, so the sort leaves {1, 2, 3} unchanged.
        Arrays.sort(numbers);
        Log.d("A","S:" + 3);
    }
}
