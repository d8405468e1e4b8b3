/*
 * Holds two methods with the same steps and no shared state. Each sorts its own local array {1, 2,
 * 3} in place and debug-logs the fixed text S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class DoubleSortProbe2 {
    public void sortAndLogSum() {
        int[] data = { 1, 2, 3 };
        Arrays.sort(data);
        Log.d("A", "S:" + 3);
    }

    public void sortAndLogSumAgain() {
        int[] nums = { 1, 2, 3 };
        Arrays.sort(nums);
        Log.d("A", "S:" + 3);
    }
}
