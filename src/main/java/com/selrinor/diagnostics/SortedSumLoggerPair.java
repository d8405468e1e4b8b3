/*
 * Both methods sort the array {1, 2, 3} and log the fixed text "S:3". No state is shared between
 * them.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortedSumLoggerPair {
    public void logSortedSum() {
        int[] arr = {1,2,3};
        Arrays.sort(arr);
        Log.d("A", "S:" + 3);
    }

    public void logSortedSum2() {
        int[] arr = {1,2,3};
        Arrays.sort(arr);
        Log.d("A", "S:" + 3);
    }

}
