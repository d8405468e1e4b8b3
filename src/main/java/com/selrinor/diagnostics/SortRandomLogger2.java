/*
 * One method sorts a fixed three-element array and logs S:3 under tag A; the other logs R: with
 * the square root of a random value in [0, 100), in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortRandomLogger2 {

    public SortRandomLogger2() {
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
