/*
 * Sorts a local int array {1, 2, 3} in place, then debug-logs the fixed text S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortEightProbe {
    public void sortAndLogSum() {
        int[] buffer = { 1, 2, 3 };
        Arrays.sort(buffer);
        Log.d("A", "S:" + 3);
    }
}
