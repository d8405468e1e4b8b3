/*
 * Sorts a local three-element array, then debug-logs the literal count S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLoggerThree2 {
    public void sortAndLog() {
        int[] values = {1,2,3};
        Arrays.sort(values);
        Log.d("A", "S:" + 3);
    }
}
