/*
 * Sorts a three-element array and logs the literal text "S:3" at debug level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortedSumLogger {
    public void logSortedSum() {
        int[] arr = {1,2,3};
        Arrays.sort(arr);
        Log.d("A", "S:" + 3);
    }

}
