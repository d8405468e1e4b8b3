package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLoopLogger {
    public void logSortedSample() {
        int[] input = {1, 2, 3};
        Arrays.sort(input);
        // Always "S:3"; the array never changes size.
        Log.d("A", "S:" + input.length);
    }

    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        // Always "R:10".
        Log.v("M", "R:" + total);
    }
}
