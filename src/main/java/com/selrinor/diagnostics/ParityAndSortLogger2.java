/*
 * Logs the current millisecond time only when it is even, and logs the length of a sorted
 * three-element array as "S:3".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ParityAndSortLogger2 {
    public void logParityTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) Log.d("T", "V1:" + t);
    }

    public void logSortedArray() {
        int[] nums = {1, 2, 3};
        Arrays.sort(nums);
        Log.d("A", "S:" + nums.length);
    }
}
