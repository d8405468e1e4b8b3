package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLogger52 {
/**
 * <p>Sorts an array in ascending order and logs its size.</p>
 */
    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        // The input is already ascending, so sorting leaves {1, 2, 3} as is.
        Arrays.sort(numbers);
        Log.d("A","S:" + 3);
    }
}
