/*
 * Sorts a fixed three-element array and logs its length of 3, and logs the current
 * epoch-millisecond time only when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ArraySortAndEvenTimeLogger {
    public void sortArrayAndLog() {
        int[] myArray = {1, 2, 3};
        Arrays.sort(myArray);
        Log.d("A", "S:" + myArray.length);
    }

    public void logTimeIfEven() {
        long timestamp = System.currentTimeMillis();
        // An odd millisecond value, for example 1001, leaves the branch untaken, so no line is
        // written.
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }
}
