/*
 * Logs the length 3 of a sorted fixed array, and separately logs the current epoch-millisecond
 * time at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortTimestampLogger {
    public void logSortedSample() {
        int[] input = {1, 2, 3};
        Arrays.sort(input);
        Log.d("A", "S:" + input.length);
    }

    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
