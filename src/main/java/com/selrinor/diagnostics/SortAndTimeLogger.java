/*
 * Six stateless helpers built from two behaviours: sorting a fixed three-element array and logging
 * a count, and logging the clock at info level or, when even, at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndTimeLogger {
    public void sortAndLogArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }

    public void logCurrentTime() {
        long ts = System.currentTimeMillis();
        Log.i("S", "" + ts);
    }

    public void sortAndLog() {
        int[] numbers = {1,2,3};
        Arrays.sort(numbers);
        // Logs the literal 3, which equals the length of the array above.
        Log.d("A", "S:" + 3);
    }

    public void logEvenTimestamp() {
        long ts = System.currentTimeMillis();
        // Odd readings are skipped, so on average about half of calls produce output.
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }

    public void logTimestamp() {
        // Reads the clock inline and produces the same output as logCurrentTime.
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logSortedArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }
}
