/*
 * Logs epoch milliseconds at info level under tag S, or sorts a fixed array and logs its length as
 * S:3.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class TimestampAndSortLogger {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
    public void sortAndLog() {
        int[] arr = {1,2,3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }
}
