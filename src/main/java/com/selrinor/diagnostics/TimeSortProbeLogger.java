/*
 * The methods share no state: one logs the current millisecond time under tag S, the other logs
 * S:3, the length of a sorted three-element array, under tag A.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class TimeSortProbeLogger {
    public TimeSortProbeLogger() {
    }

    public void logCurrentTime() {
        long now = System.currentTimeMillis();
        Log.i("S", now + "");
    }

    public void logSortedArray() {
        int[] numbers = {1, 2, 3};
        Arrays.sort(numbers);
        Log.d("A", "S:" + numbers.length);
    }
}
