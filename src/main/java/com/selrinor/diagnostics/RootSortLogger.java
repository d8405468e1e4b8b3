/*
 * One method logs the square root of Math.random() times 100, e.g. 64 gives R:8.0; the other sorts
 * a fixed three-element array and logs its length, S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class RootSortLogger {
    public RootSortLogger() {
    }

    public void logRandomRoot() {
        double simulatedInput = Math.random() * 100;
        double simulatedOutput = Math.sqrt(simulatedInput);
        Log.v("D", "R:" + simulatedOutput);
    }

    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        Arrays.sort(numbers);
        Log.d("A", "S:" + numbers.length);
    }
}
