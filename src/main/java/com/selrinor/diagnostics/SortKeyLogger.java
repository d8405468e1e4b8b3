/*
 * Sorts the fixed array {1, 2, 3} and logs its length, S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortKeyLogger {
    public void logSortedSample() {
        int[] input = {1, 2, 3};
        Arrays.sort(input);
        Log.d("A", "S:" + input.length);
    }
}
