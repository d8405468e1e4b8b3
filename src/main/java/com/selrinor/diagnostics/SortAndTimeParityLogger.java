/*
 * Logs "S:3" after sorting a fixed array, and logs the timestamp under tag "T" only on even
 * milliseconds, while 1001 logs nothing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndTimeParityLogger {

    public void sortAndLog() {
        int[] x = {1, 2, 3};
        Arrays.sort(x);
        Log.d("A", "S:" + 3);
    }

    public void logEvenTimestamp() {
        long v = System.currentTimeMillis();
        if (v % 2 == 0) {
            Log.d("T", "V1:" + v);
        }
    }
}
