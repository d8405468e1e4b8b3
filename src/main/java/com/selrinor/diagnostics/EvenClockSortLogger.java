/*
 * One method logs even timestamps, and the other sorts a fixed array and logs its largest element.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class EvenClockSortLogger {
    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }

    public void logSortedArray() {
        int[] arr = new int[]{1, 2, 3};
        Arrays.sort(arr);
        // After sorting {1, 2, 3}, the last index holds 3, so this logs "S:3".
        Log.d("A", "S:" + arr[arr.length - 1]);
    }
}
