/*
 * Builds and sorts a three-element int array, then debug-logs "S:3".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortThirdLogger {
    public void logSortedArray() {
        int[] data = {1, 2, 3};
        Arrays.sort(data);
        Log.d("A", "S:" + data.length);
    }
}
