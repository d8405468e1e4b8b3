/*
 * Debug-logs index 2 of the sorted array {1, 2, 3}, which is always 3. Separately, it debug-logs
 * the millisecond clock only when the reading is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortEvenTimeLogger59 {
    public void logSortedArray() {
        int[] valueArray = new int[]{1, 2, 3};
        Arrays.sort(valueArray);
        Log.d("A", "S:" + valueArray[2]);
    }

    public void logEvenTimestamp() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }
}
