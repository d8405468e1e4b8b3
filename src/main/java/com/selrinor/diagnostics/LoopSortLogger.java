/*
 * Logs two fixed results: the loop sum of 0 through 4 (R:10) and the length of a sorted
 * three-element array (S:3).
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class LoopSortLogger {
    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }

    public void logSortedSample() {
        int[] input = {1, 2, 3};
        Arrays.sort(input);
        Log.d("A", "S:" + input.length);
    }
}
