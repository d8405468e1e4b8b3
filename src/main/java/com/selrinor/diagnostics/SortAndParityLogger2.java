/*
 * Sorts an already ordered three-element array and logs its length as "S:3", and logs the current
 * millisecond time when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndParityLogger2 {
    public void logSortedArray() {
        int[] inputArray = new int[]{1, 2, 3};
        Arrays.sort(inputArray);
        Log.d("A", "S:" + inputArray.length);
    }

    public void logParityTimestamp() {
        long tval = System.currentTimeMillis();
        if (tval % 2 == 0) Log.d("T", "V1:" + tval);
    }
}
