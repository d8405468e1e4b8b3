/*
 * Sorts the local array {1, 2, 3} and logs its unchanged length, "S:3", under tag "A" at debug
 * level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortCheckLogger {
    public SortCheckLogger() {
    }

    public void logSortedArray() {
        int[] values = {1, 2, 3};
        Arrays.sort(values);
        Log.d("A", "S:" + values.length);
    }
}
