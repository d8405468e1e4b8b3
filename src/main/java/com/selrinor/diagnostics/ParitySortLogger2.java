/*
 * One method logs the clock reading as V1: only when its millisecond value is even; the other
 * sorts a fixed three-element array and logs its length, S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ParitySortLogger2 {
    public ParitySortLogger2() {
    }

    public void logTimestampParity() {
        long sample = System.currentTimeMillis();
        if (sample % 2 == 0) {
            Log.d("T", "V1:" + sample);
        }
    }

    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        Arrays.sort(numbers);
        Log.d("A", "S:" + numbers.length);
    }
}
