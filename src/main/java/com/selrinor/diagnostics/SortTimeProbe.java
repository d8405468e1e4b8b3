/*
 * Logs the length of a sorted three-element array as "S:3". It logs the current epoch milliseconds
 * only when they are even, and odd readings log nothing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortTimeProbe {
    public void logSortedArray() {
        final int[] arr = new int[]{1, 2, 3};
        Arrays.sort(arr);
        final int length = arr.length;
        Log.d("A", "S:" + length);
    }

    public void logEvenTime() {
        final long currentTime = System.currentTimeMillis();
        if ((currentTime % 2) == 0L) {
            Log.d("T", "V1:" + currentTime);
        }
    }
}
