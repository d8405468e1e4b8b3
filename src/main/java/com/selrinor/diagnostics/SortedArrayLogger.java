/*
 * Sorts the fixed array {1, 2, 3}, which sorting leaves unchanged, and logs its length as "S:3".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortedArrayLogger {
    public void logSortedArray() {
        int[] nums = {1, 2, 3};
        Arrays.sort(nums);
        Log.d("A", "S:" + nums.length);
    }
}
