package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class SortAndTimeLogger {
    public void logTimestamp() {
        // Logs epoch milliseconds at info level under tag "S" on every call.
        Log.i("S", "" + System.currentTimeMillis());
    }
    public void logSortedArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        Log.d("A", "S:" + arr.length);
    }
}
