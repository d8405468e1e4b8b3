/*
 * Sorts an already ordered array of three ints and debug-logs the fixed S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLoggerTwo2 {
    public void sortAndLog() {
        int[] input = {1,2,3};
        Arrays.sort(input);
        Log.d("A", "S:" + 3);
    }
}
