/*
 * Sorts a fixed three-element array and logs its length as S:3, or logs the epoch milliseconds
 * only when they are even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndParityLogger {
    public void sortAndLog() {
        int[] arr = {1,2,3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }
    public void logTimeParity() {
        long ts = System.currentTimeMillis();
        if (ts % 2 == 0) {
            Log.d("T", "V1:" + ts);
        }
    }
}
