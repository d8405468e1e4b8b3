/*
 * Debug-logs the millisecond time only when it is even, and debug-logs the length of a sorted
 * fixed array.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ParitySortLogger3 {
    public void logParityTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }

    /**
     * The array always holds 1, 2, 3, so the logged length is 3.
     */
    public void logSortedArray() {
        int[] a = {1, 2, 3};
        Arrays.sort(a);
        Log.d("A", "S:" + a.length);
    }
}
