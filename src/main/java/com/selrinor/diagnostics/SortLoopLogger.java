/*
 * logSortedArray and logSortedSample each sort a local three-element array and log S:3; logLoopSum
 * logs R:10, the sum 0+1+2+3+4.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLoopLogger {
    public void logSortedArray() {
        int[] data = {1, 2, 3}; Arrays.sort(data); Log.d("A", "S:" + data.length);
    }

    public void logLoopSum() {
        int total = 0; for (int i = 0; i < 5; i++) total += i; Log.v("M", "R:" + total);
    }

    public void logSortedSample() {
        int[] input = {1, 2, 3};
        Arrays.sort(input);
        Log.d("A", "S:" + input.length);
    }
}
