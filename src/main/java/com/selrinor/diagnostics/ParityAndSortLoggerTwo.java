/*
 * Debug-logs the epoch milliseconds when even, and sorts a fixed three-element array before
 * logging S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ParityAndSortLoggerTwo {
    public void logParityTimestamp() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }

    public void sortAndLog() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + 3);
    }
}
