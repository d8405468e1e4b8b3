/*
 * Stateless helpers: one sorts a fixed array and logs its length, the other logs the clock only on
 * even milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndEvenTimeLogger {
    public void sortAndLogArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }

    public void logEvenTimestamp() {
        long v = System.currentTimeMillis();
        if (v % 2 == 0) {
            // For example, a reading of 1002 logs "V1:1002", while 1003 logs nothing.
            Log.d("T", "V1:" + v);
        }
    }
}
