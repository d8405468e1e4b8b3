/*
 * Sorts the local array {1, 2, 3} in place and debug-logs S:3, a fixed value.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortSevenProbe {
    public void sortAndLogSum() {
        int[] nums = { 1, 2, 3 };
        Arrays.sort(nums);
        Log.d("A", "S:" + 3);
    }
}
