/*
 * logEvenTime logs the clock on even millisecond readings; logSortedArray sorts a fixed
 * three-element array and logs its length.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class EvenTimeSortLogger {
    public void logEvenTime() {
        long reload = System.currentTimeMillis();
        if (reload % 2 == 0) Log.d("T", "V1:" + reload);
    }

    public void logSortedArray() {
        // Sorting never changes the length, so this always logs S:3.
        int[] data = {1, 2, 3}; Arrays.sort(data); Log.d("A", "S:" + data.length);
    }
}
