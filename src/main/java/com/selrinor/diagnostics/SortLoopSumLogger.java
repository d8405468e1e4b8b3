package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLoopSumLogger {
    /**
     * Sorts an array and logs its size using the Log.d() method with the tag "A".
     */
    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        // The input is already ascending, so sorting leaves {1, 2, 3} unchanged.
        Arrays.sort(numbers);
        Log.d("A","S:" + 3);
    }
    
    
    /**
     * Calculates the sum of the numbers from 0 to 4 (inclusive) and logs the result using the tag "M".
     */
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            // The loop adds 0+1+2+3+4, so the logged line is always "R:10".
            sum += i;
        }
        Log.v("M","R:" + sum);
    }
}
