/*
 * Info-logs the current time in milliseconds. It also debug-logs index 2 of the sorted array {1,
 * 2, 3}, which is always 3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class TimestampSortLogger21 {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logSortedArray() {
        int[] valueArray = new int[]{1, 2, 3};
        Arrays.sort(valueArray);
        Log.d("A", "S:" + valueArray[2]);
    }
}
