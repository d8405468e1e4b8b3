/*
 * Two independent debug probes: one sorts {1, 2, 3} and logs its length "S:3", the other logs the
 * clock only on even milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndTimeParityLogger2 {
    public SortAndTimeParityLogger2() {
    }

    public void logSortedArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }

    /**
     * Reading the clock once keeps the test and the message consistent; 2000 logs "V1:2000", and
     * 2001 is skipped.
     */
    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }
}
