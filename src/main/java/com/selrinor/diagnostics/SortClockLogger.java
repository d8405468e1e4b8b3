/*
 * Sorts a three-element array and logs S:3, or logs epoch milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortClockLogger {
    public void sortAndLog() {
        int[] arr = {1,2,3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
