/*
 * Logs the length of a sorted fixed array, and logs a random square root.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ArraySortAndRandomSqrtLogger {
    public void sortArrayAndLog() {
        int[] myArray = {1, 2, 3};
        Arrays.sort(myArray);
        Log.d("A", "S:" + myArray.length);
    }

    public void logRandomSqrt() {
        // Math.random()*100 lies in [0,100), so the square root lies in [0,10).
        double result = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + result);
    }
}
