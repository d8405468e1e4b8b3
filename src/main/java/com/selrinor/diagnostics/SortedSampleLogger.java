/*
 * Sorts a constant array and logs its length of 3 at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortedSampleLogger {
    public void logSortedSample() {
        int[] input = {1, 2, 3};
        Arrays.sort(input);
        Log.d("A", "S:" + input.length);
    }
}
