package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLogger22 {
    /**
     * Sorts an array in ascending order and logs its size.
     * 
     * This method creates an array of integers {1, 2, 3} and then sorts it using Arrays.sort().
     * After sorting, it logs the number of elements in the array using Log.d() with the tag "A" and the prefix "S:".
     */
    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        // The literal {1, 2, 3} is already ascending, so the sort moves no element.
        Arrays.sort(numbers);
        Log.d("A","S:" + 3);
    }
}
