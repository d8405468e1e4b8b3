package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLogger62 {
    /**
     * <p>Sorts an array in ascending order and logs its size.</p>
     * 
     * <p>This method creates an array of integers {1, 2, 3} and then sorts it using Arrays.sort().
     * After sorting, it logs a message using the Android Log class with the tag "A" and the message "S:" followed by the length of the array.</p>
     */
    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        // The literal {1, 2, 3} is already in ascending order, so sorting moves nothing.
        Arrays.sort(numbers);
        Log.d("A","S:" + 3);
    }
}
