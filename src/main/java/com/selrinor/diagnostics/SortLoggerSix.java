/*
 * Builds and sorts the array {1, 2, 3}, then logs S:3 under tag A.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortLoggerSix {
    public void sortAndLog() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + 3);
    }
}
