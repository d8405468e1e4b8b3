package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLogger32 {
    /**
     * Sorts an array in ascending order and logs its size.
     * 
     * This method takes no parameters and does not return any value.
     */
    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        // The input is already ascending, so sorting changes nothing in {1, 2, 3}.
        Arrays.sort(numbers);
        Log.d("A","S:" + 3);
    }
}
