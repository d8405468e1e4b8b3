package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class RandomRootSortLogger4 {
    /**
     * <p>Calculates the square root of a random number and logs it.</p>
     * <p>The random number is generated between 0 (inclusive) and 100 (exclusive).</p>
     * <p>The result is logged using the {@code Log.v} method.</p>
     */
    public void logRandomRoot() {
        double randomRoot = Math.sqrt(Math.random() * 100);
        // The root of a value in [0, 100) falls in [0, 10). For example, 81 gives 9.0.
        Log.v("D","R:" + randomRoot);
    }
    
    
    /**
     * <p>Sorts an array of integers and logs its size.</p>
     * <p>The array is sorted in ascending order using the {@code Arrays.sort} method and its size is then logged using the {@code Log.d} method.</p>
     */
    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        // The input is already ascending, so sorting leaves {1, 2, 3} exactly as written.
        Arrays.sort(numbers);
        Log.d("A","S:" + 3);
    }
}
