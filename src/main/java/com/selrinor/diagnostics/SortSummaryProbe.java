/*
 * Sorts the local array {1, 2, 3}, leaving it unchanged in order, and debug-logs the fixed text
 * S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortSummaryProbe {
    public void sortAndLogSum() {
        int[] arr = { 1, 2, 3 };
        Arrays.sort(arr);
        Log.d("A", "S:" + 3);
    }
}
