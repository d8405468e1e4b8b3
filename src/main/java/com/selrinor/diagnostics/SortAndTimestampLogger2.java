/*
 * Two independent loggers. One sorts a fixed array and debug-logs "S:3". The other info-logs the
 * current epoch milliseconds under tag "S".
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndTimestampLogger2 {
    public void logSortedArray() {
        int[] values = {1, 2, 3};
        Arrays.sort(values);
        Log.d("A", "S:" + values.length);
    }

    public void logTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        Log.i("S", "" + currentTimeMillis);
    }
}
