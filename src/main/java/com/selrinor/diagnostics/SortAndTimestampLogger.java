/*
 * Sorts a fixed three-element array and logs S:3, and logs the current epoch milliseconds at info
 * level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndTimestampLogger {
    public void sortAndLog() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + 3);
    }

    public void logTimestamp() {
        long timestamp = System.currentTimeMillis();
        Log.i("S", "" + timestamp);
    }
}
