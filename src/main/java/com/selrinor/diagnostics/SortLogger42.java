package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLogger42 {
    /**
     * Sorts an array in ascending order and logs its size.
     */
    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        // The literal is already ascending, so the sort leaves {1, 2, 3} unchanged.
        Arrays.sort(numbers);
        Log.d("A","S:" + 3);
    }
}
