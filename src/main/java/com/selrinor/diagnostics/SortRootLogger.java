/*
 * The methods share no state: one logs S:3 for a sorted fixed array of three ints, the other logs
 * the square root of Math.random() times 100 under tag D.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortRootLogger {

    public SortRootLogger() {
    }

    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        Arrays.sort(numbers);
        Log.d("A", "S:" + numbers.length);
    }

    public void logRandomRoot() {
        double simulatedInput = Math.random() * 100;
        double simulatedOutput = Math.sqrt(simulatedInput);
        Log.v("D", "R:" + simulatedOutput);
    }
}
