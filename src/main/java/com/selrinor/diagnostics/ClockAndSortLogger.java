/*
 * Logs the current epoch milliseconds, or sorts a fixed array and logs its length.
 */
package com.selrinor.diagnostics;

import android.util.Log;

import java.util.Arrays;

public class ClockAndSortLogger {
    public void logCurrentTime() {
        long ts = System.currentTimeMillis();
        Log.i("S", "" + ts);
    }

    public void sortAndLogArray() {
        int[] arr = {1, 2, 3};
        Arrays.sort(arr);
        // The array always holds three items, so this logs "S:3".
        Log.d("A", "S:" + arr.length);
    }
}
